package com.kwad.sdk.core.videocache.database

import android.app.Application
import com.kwad.sdk.core.videocache.CacheEntry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The database's name, table, columns and SQL are hidden (blank), so it never opens and no entry can be put or got;
 * what holds is that bad arguments are refused before the database is touched.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheDatabaseTest {
    private val db = CacheDatabase(RuntimeEnvironment.getApplication())

    @Test(expected = IllegalArgumentException::class)
    fun emptyUrlIsRefused() {
        db.get("")
    }

    @Test(expected = NullPointerException::class)
    fun missingEntryIsRefused() {
        db.put("http://127.0.0.1/v.mp4", null as CacheEntry?)
    }
}
