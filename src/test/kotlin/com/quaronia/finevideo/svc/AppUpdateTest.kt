/*
 * Each test publishes a release on a fresh backend, opens MainActivity and takes the latest popup
 * as the update offer. Before that, the guest is marked as signed in today, so the sign-in popup
 * stays away. A normal update starts UpdateApkService and closes the popup. A forced one stays
 * open, and closing it kills the process, which ShadowProcess records.
 */
package com.quaronia.finevideo.svc

import android.content.Intent
import android.os.Process
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import backend.ApiBackend
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.time.LocalDate

/** The home screen offers the release the backend publishes; "update" starts its download. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        AppHost.backend?.stop()
    }

    /** Opens the home screen while the backend publishes a release; the popup in front is returned. */
    private fun offered(forceUpdate: Int): PopupWindow {
        val backend = ApiBackend()
        // forceUpdate is 0 for an optional update and 1 for a forced one.
        backend.release = mapOf("versionName" to "9.9.9", "downUrl" to "http://127.0.0.1/9.9.9.apk", "size" to "12M", "forceUpdate" to forceUpdate)
        guestSession(backend).lastSignDay = LocalDate.now() // signed today: no sign-in popup
        AppHost.launch(Intent(app, MainActivity::class.java), seconds = 2)
        // The update offer is the latest popup, since the sign-in popup never opens.
        return shadowOf(app).latestPopupWindow
    }

    @Test
    fun homeOffersThePublishedReleaseAndUpdateStartsItsDownload() {
        val popup = offered(forceUpdate = 0)
        val name = popup.contentView.findViewById<TextView>(R.id.tv_version_name)
        assertEquals("9.9.9", name.text.toString())

        popup.contentView.findViewById<View>(R.id.tv_btn_update).performClick()
        // Robolectric records the started service intent without running the service.
        assertEquals(UpdateApkService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(AppHost.idleUntil { !popup.isShowing })
    }

    @Test
    fun aForcedUpdateStaysOpenAndClosingItEndsTheApp() {
        val popup = offered(forceUpdate = 1)
        popup.contentView.findViewById<View>(R.id.tv_btn_update).performClick()
        AppHost.idle(1)
        // A forced update keeps its popup open after "update" is tapped.
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(R.id.iv_btn_close).performClick()
        // ShadowProcess records the kill instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
