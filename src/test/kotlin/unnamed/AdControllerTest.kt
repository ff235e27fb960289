/*
 * Runs AdController through load, show, click, video and close against AdLoader, recording every
 * AdListener callback in order. The main looper only advances when the test calls idle, so the
 * callbacks of each call fire during the idle that follows it. Clicks find a view by its exact
 * text anywhere below a root, which is how the feed and video ads are tapped and closed. After
 * each test the fail switch is reset, so a test that makes loads fail does not affect the others.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.yao.guang.adcore.ad.loader.AdLoader
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdControllerTest {
    /**
     * Each test gets its own activity, created and resumed by setup(), to host the ad views.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val listener = object : AdListener() {
        override fun onAdLoaded() { events += "loaded" }
        override fun onAdFailed(message: String?) { events += "failed" }
        override fun onAdShowed() { events += "shown" }
        override fun onAdClicked() { events += "clicked" }
        override fun onVideoFinished() { events += "video finished" }
        override fun onRewardEarned() { events += "reward" }
        override fun onSkippedVideo() { events += "skipped" }
        override fun onAdClosed() { events += "closed" }
    }

    @After
    fun loadsSucceedAgain() = AdLoader.setLoadsFail(false)

    /**
     * Runs the main looper tasks that fall due within the given milliseconds; with 0 it runs only
     * those already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * A depth-first search returns the first TextView whose text equals word, and the !! fails the
     * test when nothing matches. Idling afterwards lets the click's callbacks run.
     */
    private fun click(root: View, word: String) {
        fun find(view: View): View? = if (view is TextView && view.text.toString() == word) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        find(root)!!.performClick()
        idle()
    }

    @Test
    fun feedAdLoadsShowsIsClickedAndCloses() {
        val frame = FrameLayout(activity).also { activity.setContentView(it) }
        // The feed ad draws into frame, which is empty again once the ad is closed.
        val controller = AdController(activity, AdRequest("20005"), AdContainer().apply { container = frame }, listener)
        controller.load()
        idle()
        controller.show(activity)
        idle()
        click(frame, "ad 20005")
        click(frame, "close")
        assertEquals(listOf("loaded", "shown", "clicked", "closed"), events)
        assertEquals(0, frame.childCount)
    }

    @Test
    fun nativeAdIsDrawnByTheAppsRendererAndClosesFromItsCloseView() {
        val frame = FrameLayout(activity).also { activity.setContentView(it) }
        val container = AdContainer().apply {
            container = frame
            // The factory supplies DefaultNativeAdRenderer for style 51 and null for every other
            // style. The 20008 ad's views are then found by the library's ad_subtitle and
            // close_btn ids.
            setRendererFactory { style, context, parent, _ -> if (style == 51) DefaultNativeAdRenderer(context, parent) else null }
        }
        val controller = AdController(activity, AdRequest("20008"), container, listener)
        controller.load()
        idle()
        controller.show(activity)
        idle()
        val title = frame.findViewById<TextView>(com.yao.guang.R.id.ad_subtitle)
        assertEquals("20008", title.text.toString())
        frame.findViewById<View>(com.yao.guang.R.id.close_btn).performClick()
        idle()
        // No "clicked" entry appears, because only the close view was clicked.
        assertEquals(listOf("loaded", "shown", "closed"), events)
        assertEquals(0, frame.childCount)
    }

    @Test
    fun failedLoadIsReportedAndNothingShows() {
        AdLoader.setLoadsFail(true)
        // With loads failing, show still runs, but the only event is the "failed" one from load.
        val controller = AdController(activity, AdRequest("1"), AdContainer(), listener)
        controller.load()
        idle()
        controller.show(activity)
        idle()
        assertEquals(listOf("failed"), events)
    }

    @Test
    fun watchedVideoAdEarnsTheRewardAndSkippedOneDoesNot() {
        val controller = AdController(activity, AdRequest("1"), AdContainer(), listener)
        controller.load()
        idle()
        controller.show()
        // Idling 100 ms past VIDEO_MILLIS lets the video reach its end before close, so "video
        // finished" and "reward" come before "closed".
        idle(AdLoader.VIDEO_MILLIS + 100)
        // show() was called without an activity, so "close" is searched for from the window's
        // decor view.
        click(activity.window.decorView, "close")
        assertEquals(listOf("loaded", "shown", "video finished", "reward", "closed"), events)
        assertTrue(controller.adInfo!!.isRewarded)

        events.clear()
        controller.load()
        idle()
        controller.show()
        // The same controller is loaded again. Closing at half of VIDEO_MILLIS ends the video
        // early, which reports "skipped" instead of "video finished" and "reward".
        idle(AdLoader.VIDEO_MILLIS / 2)
        click(activity.window.decorView, "close")
        assertEquals(listOf("loaded", "shown", "skipped", "closed"), events)
    }
}
