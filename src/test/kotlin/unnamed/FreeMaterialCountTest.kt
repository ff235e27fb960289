/*
 * Signs in as a guest against an ApiBackend before each test, then checks UserSessionManager's
 * free-material count. The count is refreshed from the value the server stores and goes down
 * through a fetch only when the server answers. spendOne runs that suspend fetch on an unconfined
 * coroutine and idles until it yields a number.
 */
package unnamed

import backend.ApiBackend
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The free materials a user may make without VIP: counted by the server, spent only when the server agrees. */
@RunWith(RobolectricTestRunner::class)
class FreeMaterialCountTest {
    private val backend = ApiBackend()

    @Before
    fun signInAsGuest() {
        AppHost.startBackend(backend)
        var done = false
        // The callback stores the login response in UserSessionManager and sets done, which the
        // idle loop below waits on.
        RetrofitHelper.request("", LoginRequest(0), object : ResultCallback<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                UserSessionManager.saveLoginResponse(result.data, true, true)
                done = true
            }
        })
        AppHost.idleUntil { done }
    }

    @After
    fun stop() = backend.stop()

    @OptIn(DelicateCoroutinesApi::class)
    private fun spendOne(): Int {
        var left: Int? = null
        GlobalScope.launch(Dispatchers.Unconfined) { left = UserSessionManager.fetchFreeMaterialCount() }
        AppHost.idleUntil { left != null }
        return left!!
    }

    @Test
    fun theServersCountIsKeptAndEachSpendingTakesOneOnlyWhenTheServerAnswers() {
        assertTrue(UserSessionManager.isLogin())
        assertTrue(UserSessionManager.isGuest())
        // single() requires the backend to hold exactly one user after the guest login, and sets
        // that user's count to 2 on the server side.
        backend.users.values.single().freeMaterialNum = 2
        UserSessionManager.refreshFreeMaterialCount()
        AppHost.idleUntil { UserSessionManager.getFreeMaterialCount() == 2 }
        assertTrue(UserSessionManager.hasFreeMaterials())

        // The first spend takes the server's 2 down to 1, and the cached count follows it.
        assertEquals(1, spendOne())
        assertEquals(1, UserSessionManager.getFreeMaterialCount())

        // a failed request spends nothing: the cached count comes back unchanged
        backend.failing = true
        assertEquals(1, spendOne())
        assertEquals(1, UserSessionManager.getFreeMaterialCount())

        backend.failing = false
        // With the server answering again, one more spend takes the count from 1 to 0, so
        // hasFreeMaterials turns false.
        assertEquals(0, spendOne())
        assertFalse(UserSessionManager.hasFreeMaterials())
    }
}
