/*
 * Opens the settings page and works its rows. Clearing the cache asks for confirmation; afterwards
 * a file written into the cache directory must be gone and the cache size label hidden. Logging
 * out also asks for confirmation. It then finishes the page and stores a new token, different from
 * the guest's and held by some user the backend knows. Each agreement row must start the in-app
 * web page with the URL ApiUrls builds for the channel.
 */
package com.quaronia.finevideo.mine

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiUrls
import unnamed.AppConstants
import unnamed.ChannelConfig
import unnamed.DownloadCache

/** The settings page clears the cache, logs out to a new guest account and opens the agreements. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Presses the positive button of the newest dialog and idles so its action runs. The cast
     * fails the test if the newest dialog is not an AlertDialog.
     */
    private fun confirm() {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle(1)
    }

    @Test
    fun clearingTheCacheEmptiesItAndLoggingOutSignsInAFreshGuest() {
        val guest = guestSession()
        // The file is written first, so the size label has something to show and the clear has
        // something to remove.
        val cached = File(FileUtils.getCacheDir(), "old.mp4").apply { writeText("cached") }
        val app = RuntimeEnvironment.getApplication()
        val page = AppHost.launch(Intent(app, SettingActivityNew::class.java), seconds = 1)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_cache_size).visibility)

        page.findViewById<View>(R.id.ll_clear_cache).performClick()
        confirm()
        assertFalse(cached.exists())
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_cache_size).visibility)

        page.findViewById<View>(R.id.btn_logout).performClick()
        confirm()
        assertTrue(AppHost.idleUntil { page.isFinishing })
        // The token is read back from local storage after the page has finished, so it is the one
        // stored by the new sign-in.
        val token = DownloadCache.getString(AppConstants.USER_TOKEN)
        assertNotEquals(guest.token, token)
        // The new token must belong to a user the backend holds, so a token the backend never
        // issued fails here.
        assertTrue(AppHost.backend!!.users.values.any { it.token == token })
    }

    /** The user protocol and privacy rows open their agreements in the in-app web page. */
    @Test
    fun theAgreementRowsOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        val page = AppHost.launch(Intent(app, SettingActivityNew::class.java), seconds = 1)
        // The expected URLs come from ApiUrls, built with the channel read from ChannelConfig.
        val channel = ChannelConfig.instance.customActivityChannel
        fun open(row: Int): Intent {
            page.findViewById<View>(row).performClick()
            // Each row must start CommonWebActivity; the check sits inside the helper, so both
            // rows get it.
            return shadowOf(app).nextStartedActivity.also { assertEquals(CommonWebActivity::class.java.name, it.component!!.className) }
        }
        assertEquals(ApiUrls.getServiceAgreementUrl(channel), open(R.id.ll_user_protocol).getStringExtra(""))
        assertEquals(ApiUrls.getPrivacyAgreementUrl(channel), open(R.id.ll_privacy).getStringExtra(""))
    }
}
