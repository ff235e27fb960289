package com.quaronia.finevideo.svc

import android.content.Intent
import android.view.View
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
import java.time.LocalDate

/** Job 27: the home screen offers the release the backend publishes; "update" starts its download. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        AppHost.backend?.stop()
    }

    @Test
    fun homeOffersThePublishedReleaseAndUpdateStartsItsDownload() {
        val backend = ApiBackend()
        backend.release = mapOf("versionName" to "9.9.9", "downUrl" to "http://127.0.0.1/9.9.9.apk", "size" to "12M", "forceUpdate" to 0)
        guestSession(backend).lastSignDay = LocalDate.now() // signed today: no sign-in popup
        AppHost.launch(Intent(app, MainActivity::class.java), seconds = 2)
        val popup = shadowOf(app).latestPopupWindow
        val name = popup.contentView.findViewById<TextView>(R.id.tv_version_name)
        assertEquals("9.9.9", name.text.toString())

        popup.contentView.findViewById<View>(R.id.tv_btn_update).performClick()
        assertEquals(UpdateApkService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(AppHost.idleUntil { !popup.isShowing })
    }
}
