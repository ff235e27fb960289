/*
 * Checks the wallpaper preview's VIP gate and how it passes a result back. It also checks that
 * WallpaperHelper stores the source and mute flag it is given. In the first test a bare Activity
 * starts the preview for a result, with request code 1003. AppHost.launch then replays that
 * recorded intent, and a click on the bottom view must start the VIP page. When RESULT_OK is fed
 * back under 1003, the preview must finish with RESULT_OK. The second test calls WallpaperHelper
 * directly.
 */
package com.quaronia.finevideo.svc

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.aivip.guestSession
import com.quaronia.finevideo.module.wallpaper.NiceWallpaperPreviewActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ResultCallback2
import unnamed.WallpaperHelper

/** The wallpaper preview locks "set" behind VIP, and hands the system picker's answer back to its opener. */
@RunWith(RobolectricTestRunner::class)
class WallpaperPreviewTest {

    @After
    fun stop() {
        AppHost.backend?.stop()
    }

    @Test
    fun withoutVipSetOpensTheVipPageAndAnAcceptedPickerEndsThePreviewWithSuccess() {
        guestSession()
        // A bare Activity opens the preview, so the start request it makes is recorded on its
        // shadow.
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        NiceWallpaperPreviewActivity.start(editor, "/sdcard/made.mp4")
        val open = shadowOf(editor).nextStartedActivityForResult
        assertEquals(1003, open.requestCode)

        val preview = AppHost.launch(open.intent, seconds = 1)
        preview.findViewById<View>(R.id.cl_btn_bottom).performClick()
        val vip = shadowOf(preview).nextStartedActivityForResult
        assertEquals(VipActivity::class.java.name, vip.intent.component!!.className)
        assertEquals(NiceWallpaperPreviewActivity.REQUEST_CODE_VIP, vip.requestCode)

        // The result arrives under 1003, not REQUEST_CODE_VIP, so this is the picker's answer and
        // not the VIP page's.
        shadowOf(preview).callOnActivityResult(1003, Activity.RESULT_OK, null)
        assertTrue(preview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
    }

    /** Setting a wallpaper stores the mute state its caller asks for along with the source, over the one stored before. */
    @Test
    fun settingAWallpaperStoresTheMuteStateAskedFor() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The flag is stored as false first, so a later true can only come from setWallpaper's
        // mute argument.
        WallpaperHelper.setIsMuted(false)
        WallpaperHelper.setWallpaper("/sdcard/made.mp4", true, activity, object : ResultCallback2 {
            override fun onResult(success: Boolean) {}
        })
        assertEquals("/sdcard/made.mp4", WallpaperHelper.getSource())
        assertTrue(WallpaperHelper.isMuted())
    }
}
