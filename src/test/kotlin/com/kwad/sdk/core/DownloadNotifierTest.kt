/*
 * Checks DownloadNotifier against Robolectric's NotificationManager. A task registered with
 * DownloadTaskManager gets a progress notification posted under its own id. A task never added to
 * the manager gets none. Each test calls host() first, so ServiceProvider holds the wrapped
 * context when the notifier asks for services. The notification may be posted later on the main
 * looper, so the tests idle that looper before reading the shadow manager.
 */
package com.kwad.sdk.core

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import com.kwad.sdk.DownloadTask
import com.kwad.sdk.DownloadTaskManager
import com.kwad.sdk.core.download.DownloadParams
import com.kwad.sdk.core.download.notification.DownloadNotifier
import com.kwad.sdk.service.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadNotifierTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The notifier asks for the notification service by a hidden (blank) name: this host answers it. */
    private fun host() = ServiceProvider.init(object : ContextWrapper(app) {
        // Returning the wrapper itself keeps the blank-name redirect in force when code asks for
        // the application context; the plain app would not redirect.
        override fun getApplicationContext(): Context = this
        override fun getSystemService(name: String): Any? =
            super.getSystemService(if (name.isEmpty()) Context.NOTIFICATION_SERVICE else name)
    })

    /**
     * Builds a task with an apk path under the cache dir and app name "Game", then registers it
     * with DownloadTaskManager so the notifier can find it by id.
     */
    private fun task(id: Int): DownloadTask {
        val params = DownloadParams().apply { mAppName = "Game" }
        return DownloadTask(id, app.cacheDir.path + "/game.apk", params, 300, 1000)
            .also { DownloadTaskManager.getInstance().addTask(it) }
    }

    @Test
    fun progressOfARunningDownloadIsPosted() {
        host()
        DownloadNotifier().showProgressNotification(task(7))
        KwadTestSupport.idleUntil { shadowOf(manager).getNotification(7) != null }
        // The posted notification carries an empty channel id.
        assertEquals("", shadowOf(manager).getNotification(7).channelId)
    }

    @Test
    fun progressOfAnUnknownTaskIsNotPosted() {
        host()
        // This task is never added to DownloadTaskManager and has null params.
        val stray = DownloadTask(8, app.cacheDir.path + "/x.apk", null, 1, 10)
        DownloadNotifier().updateProgressNotification(stray, true)
        // One idle pass lets any queued post run before the null check, so a late notification
        // would still fail the test.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(manager).getNotification(8))
    }
}
