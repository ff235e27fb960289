/*
 * Signs in a guest, opens the settings and taps the payment agreement, then launches the web
 * screen that tap started. It checks that the web screen's WebView loaded the channel's service
 * agreement URL. The JsBridge registered on that WebView is read from its shadow and called
 * directly. Copying an empty address returns false, while a real one returns true and lands in the
 * clipboard; launchVipPage starts VipActivity. A second test checks a link that no installed app
 * handles.
 */
package com.quaronia.finevideo.svc

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.JsBridge

/** The settings open an agreement in the in-app web page, whose page script reaches the app through JsBridge.
 * (Closing the page can't be shown: finish() asks getSystemService("") for the keyboard, a blank name.) */
@RunWith(RobolectricTestRunner::class)
class InAppWebTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        AppHost.backend?.stop()
    }

    @Test
    fun anAgreementLoadsWithTheBridgeThatCopiesAndOpensVip() {
        guestSession()
        val settings = AppHost.launch(Intent(app, SettingActivityNew::class.java), seconds = 1)
        settings.findViewById<View>(R.id.ll_payment_agreement).performClick()
        // The tap only records the intent, which is then launched below to get the real page.
        val open = shadowOf(app).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, open.component!!.className)

        val page = AppHost.launch(open, seconds = 1)
        val web = page.findViewById<WebView>(R.id.wb_h5)
        // The expected URL is built by the same ApiUrls call, using the channel's custom activity
        // channel.
        assertEquals(ApiUrls.getServiceAgreementUrl(ChannelConfig.instance.customActivityChannel), shadowOf(web).lastLoadedUrl)
        val bridge = shadowOf(web).getJavascriptInterface("") as JsBridge

        // An empty address is refused.
        assertFalse(bridge.copyEmailAddress(""))
        assertTrue(bridge.copyEmailAddress("help@example.com"))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("help@example.com", clipboard.primaryClip!!.getItemAt(0).text.toString())

        bridge.launchVipPage("web", "agreement")
        assertEquals(VipActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** A link to an app that isn't installed is left unopened, and the page stays. */
    @Test
    fun aLinkNoAppHandlesLeavesThePageOpen() {
        val page = AppHost.launch(Intent(app, CommonWebActivity::class.java).putExtra("", "https://example.com/"), seconds = 1)
        val web = page.findViewById<WebView>(R.id.wb_h5)
        // From here Robolectric fails to start any intent that no activity resolves, as on a
        // device without the app.
        shadowOf(app).checkActivities(true)
        // true means the client handled the link itself, so the WebView does not load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "noapp://open"))
        // The page stays open after the unhandled link.
        assertFalse(page.isFinishing)
    }
}
