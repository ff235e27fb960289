/*
 * Checks the two fetches of AdFocusedUserRepo against an ApiBackend that is started before each
 * test, stopped after it, and can be switched to failing. The fetch helper runs a suspend call on
 * an unconfined coroutine and idles the app until the call returns, so its result can be read
 * synchronously.
 */
package unnamed

import backend.ApiBackend
import com.quaronia.finevideo.AppHost
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ad-focused user's business info falls back to its cache when the server fails; the wheel config does not. */
@RunWith(RobolectricTestRunner::class)
class AdFocusedUserRepoTest {
    private val backend = ApiBackend()

    @Before
    fun start() = AppHost.startBackend(backend)

    @After
    fun stop() = backend.stop()

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> fetch(block: suspend () -> T): T? {
        var done = false
        var value: T? = null
        // Dispatchers.Unconfined starts the block on this thread at once, but any part after a
        // suspension runs wherever the call resumes. That is why done is awaited before value is
        // read.
        GlobalScope.launch(Dispatchers.Unconfined) {
            value = block()
            done = true
        }
        AppHost.idleUntil { done }
        return value
    }

    @Test
    fun businessInfoComesFromTheCacheWhenTheServerFails() {
        val fetched = fetch { AdFocusedUserRepo.fetchBusinessInfo() }
        assertNotNull(fetched)
        assertSame(fetched, AdFocusedUserRepo.getCachedBusinessInfo())
        backend.failing = true
        // assertSame shows that the failing fetch hands back the very cached object the first
        // fetch produced.
        assertSame(fetched, fetch { AdFocusedUserRepo.fetchBusinessInfo() })
    }

    @Test
    fun wheelConfigIsNullWhenTheServerFailsWhateverIsCached() {
        assertNotNull(fetch { AdFocusedUserRepo.fetchWheelConfig() })
        assertNotNull(AdFocusedUserRepo.getCachedWheelConfig())
        backend.failing = true
        assertNull(fetch { AdFocusedUserRepo.fetchWheelConfig() })
    }
}
