/*
 * Opens the unlock page on a fresh backend and watches the reward ad twice. Closed at once, the ad
 * leaves the page open. Closed after four idle seconds, it finishes the page with RESULT_OK.
 * watchAd taps the watch-ad button and waits for the ad's visible "close" text, which find locates
 * depth-first.
 */
package com.quaronia.finevideo.module.making

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.ApiBackend
import com.quaronia.finevideo.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The unlock page: a reward ad watched to its end unlocks the template; one closed early does not. */
@RunWith(RobolectricTestRunner::class)
class VipOrAdUnLockPageTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        AppHost.backend?.stop()
    }

    private fun find(root: View, text: String): View? {
        if (root.isShown && (root as? TextView)?.text?.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * The idleUntil result is not checked here. If "close" never shows, the !! on the following
     * find fails instead.
     */
    private fun Activity.watchAd() {
        findViewById<View>(resources.getIdentifier("fl_btn_watch_ad", "id", packageName)).performClick()
        AppHost.idleUntil { find(window.decorView, "close") != null }
    }

    @Test
    fun aRewardAdWatchedToItsEndUnlocksAndOneClosedEarlyDoesNot() {
        AppHost.startBackend(ApiBackend())
        val page = AppHost.launch(Intent(app, VipOrAdUnLockPageActivity::class.java), seconds = 1)

        page.watchAd()
        find(page.window.decorView, "close")!!.performClick()
        AppHost.idle(1)
        // An ad closed early leaves the page open.
        assertFalse(page.isFinishing)

        page.watchAd()
        // Four idle seconds before closing, against none in the first round, is the only
        // difference between the two rounds.
        AppHost.idle(4)
        find(page.window.decorView, "close")!!.performClick()
        AppHost.idle(1)
        assertTrue(page.isFinishing)
        // The page reports success to its caller through RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }
}
