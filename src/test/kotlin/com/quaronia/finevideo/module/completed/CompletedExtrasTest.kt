/*
 * Robolectric tests start CompletedActivity from a Gson-serialised FaceMakingInfo, tap its
 * buttons, and check the popup, the next activity started and the export info the view model
 * builds. completed() varies one of three inputs per call: template type, video type or the
 * watermark flag. find searches the window's view tree for a visible text, which is how the reward
 * ad's close control is reached. Only the backend is started here.
 */
package com.quaronia.finevideo.module.completed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.ApiBackend
import com.google.gson.Gson
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.making.TemplateMakingActivity
import com.quaronia.finevideo.ui.activity.SimpleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdRuntime
import unnamed.AdSourceRegistry

/**
 * The result page's extras: removing the watermark after a reward ad, and the "can't find creation" help.
 * The page is started with the one value it reads (the making info), as the preview page builds it.
 */
@RunWith(RobolectricTestRunner::class)
class CompletedExtrasTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        AppHost.startBackend(ApiBackend())
        // The ad sources the app's start registers (the ad SDK's setup); without them the page sends the user to VIP.
        if (!AdRuntime.getInstance().isAdReady()) AdSourceRegistry.init()
    }

    @After
    fun stop() {
        // The safe call means stop does nothing when no backend is held.
        AppHost.backend?.stop()
    }

    /**
     * templateType fills the third constructor argument and videoType the fifth. Both picture
     * paths point at cacheDir/made.png, the export type is SHARE, and the watermark flag comes
     * last.
     */
    private fun completed(templateType: Int = 1, videoType: Int = 0, watermark: Boolean = true) = AppHost.launch(
        Intent(app, CompletedActivity::class.java).putExtra(
            "", Gson().toJson(
                FaceMakingInfo(
                    "beach", "t1", templateType, 0, videoType, "model-t1", "project-t1", "", "", "", "t1", "", emptyList(),
                    0 to 0, emptyList(), false, app.cacheDir.path + "/made.png", app.cacheDir.path + "/made.png",
                    FaceMakingExportType.SHARE, watermark
                )
            )
        ), seconds = 1
    ) as CompletedActivity

    /**
     * Depth-first search in child order that returns the first shown TextView whose text equals
     * the given text, or null. A hidden parent's children also fail isShown, so only visible views
     * can match.
     */
    private fun find(root: View, text: String): View? {
        if (root.isShown && (root as? TextView)?.text?.toString() == text) return root
        // The ?.let returns from find at the first match, so the search stops there.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun aWatchedRewardAdRemakesTheResultWithoutWatermark() {
        val page = completed()
        page.findViewById<View>(R.id.iv_remove_watermark).performClick()
        val dialog = shadowOf(app).latestPopupWindow
        assertTrue(AppHost.idleUntil { dialog.isShowing })
        dialog.contentView.findViewById<View>(R.id.fl_btn_watch_ad).performClick()
        // Waits until the ad's close text is on screen, then idles four more seconds before
        // tapping it.
        assertTrue(AppHost.idleUntil { find(page.window.decorView, "close") != null })
        AppHost.idle(4)
        find(page.window.decorView, "close")!!.performClick()
        AppHost.idle(1)
        // Reads the started-for-result intent together with its request code. The code must be
        // 1030.
        val making = shadowOf(app).nextStartedActivityForResult
        assertEquals(TemplateMakingActivity::class.java.name, making.intent.component?.className)
        assertEquals(1030, making.requestCode)
        // The result page closes itself once it hands off the remake.
        assertTrue(page.isFinishing)
        // What the page hands the making page: the same result, to be made again without the watermark.
        val remake = Gson().fromJson(page.viewModel.getExportInfoJson(), FaceMakingInfo::class.java)
        assertEquals(FaceMakingExportType.SHARE_AFTER_REMOVE_WATERMARK, remake.exportType)
        assertFalse(remake.hasWatermark)
    }

    @Test
    fun onlyAWatermarkedResultOfANormalTemplateOffersRemoval() {
        // Removal is offered only by default (template type 1, video type 0, watermark on).
        // Turning the watermark off hides the button, and so does video type 3 alone.
        assertTrue(completed().findViewById<View>(R.id.iv_remove_watermark).isShown)
        assertFalse(completed(watermark = false).findViewById<View>(R.id.iv_remove_watermark).isShown)
        assertFalse(completed(videoType = 3).findViewById<View>(R.id.iv_remove_watermark).isShown)
    }

    @Test
    fun theHelpButtonOpensThePageThatTellsWhereCreationsAreSaved() {
        completed().findViewById<View>(R.id.iv_cant_find_creation).performClick()
        val help = shadowOf(app).nextStartedActivity
        assertEquals(SimpleActivity::class.java.name, help.component?.className)
        // The help intent is launched as a real page to check that its container shows content.
        val page = AppHost.launch(help, seconds = 1)
        assertTrue(page.findViewById<ViewGroup>(R.id.fl_simple).getChildAt(0).isShown)
    }
}
