/*
 * Drives NiceAdHelper on a plain activity and moves the main looper's clock by hand. An ad asked
 * for before it has loaded must show once it loads. Closing it after the video time has passed
 * reports true. A second ad that is loaded and closed at once reports false. Closing means finding
 * the on-screen view whose text is "close" and clicking it.
 */
package com.quaronia.finevideo.module.adhelper

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yao.guang.adcore.ad.loader.AdLoader
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NiceAdHelperTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Runs the tasks due within the given time on the paused main looper; with 0, only tasks
     * already due run.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun closeAd() {
        // Searches the view tree depth first and returns the first TextView that reads close. The
        // !! below fails the test if no close button is on screen.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == "close") view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(activity.window.decorView)!!.performClick()
        idle()
    }

    @Test
    fun adAskedForBeforeItLoadedShowsOnceLoadedAndCloseTellsWhetherTheRewardWasEarned() {
        val helper = NiceAdHelper(activity, "10005")
        val closes = mutableListOf<Boolean>()
        helper.setCloseListener { closes += it }
        helper.showAd { loading -> !loading }
        idle()
        // Moves the clock past VIDEO_MILLIS, so the first close comes after the full video time
        // and reports true.
        idle(AdLoader.VIDEO_MILLIS + 100)
        closeAd()
        // The next ad is closed without letting any time pass, so the second close reports false
        // and the list reads true, false.
        helper.loadAd(true)
        idle()
        closeAd()
        assertEquals(listOf(true, false), closes)
    }
}
