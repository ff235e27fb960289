package com.quaronia.finevideo.module.detail.image_matting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.fragment.app.FragmentActivity
import backend.ApiBackend
import cloud.CloudServices
import com.google.gson.Gson
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.facePng
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.detail.image_matting.vm.ImageMattingDetailVM
import com.quaronia.finevideo.module.detail.image_matting.vm.VideoListCallback
import com.quaronia.finevideo.module.main.image_matting.ImageMattingListFragment
import com.quaronia.finevideo.module.main.image_matting.gudie.ImageMattingGuideActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import unnamed.TrackReporter
import unnamed.UserSessionManager

/**
 * Image matting: a tab's list and the guide open the cut-out page, which shows the backend's templates, unlocks
 * adding a picture by a reward ad, cuts the person out in the cloud onto the template and saves the JPEG. The pages' extras share one
 * blank key, and so does the permission they ask for: the tests declare and grant that blank permission.
 */
@RunWith(RobolectricTestRunner::class)
class ImageMattingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = ApiBackend()
    private val cloud = CloudServices()

    @Before
    fun start() {
        AppHost.startBackend(backend)
        System.setProperty(CloudServices.BASE_URL_PROPERTY, cloud.start())
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf("")
        shadowOf(app).grantPermissions("")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // A user past the new-user offer: the page unlocks by a reward ad (a new user gets the VIP plans instead).
        UserSessionManager::class.java.getDeclaredField("newUser").apply { isAccessible = true }.setBoolean(UserSessionManager, false)
    }

    @After
    fun stop() {
        cloud.stop()
        backend.stop()
    }

    private fun photo() = File(app.cacheDir, "me.png").apply { writeBytes(facePng()) }.path

    private fun Activity.view(name: String, root: View = window.decorView): View =
        root.findViewById(resources.getIdentifier(name, "id", packageName))

    /** Clicks as a user does: the page ignores a click within 0.5 s (real time) of the one before. */
    private fun View.tap() {
        Thread.sleep(600)
        performClick()
    }

    private fun detail() = AppHost.launch(Intent(app, ImageMattingDetailActivity::class.java), seconds = 3) as ImageMattingDetailActivity

    /** Adds a picture as the page asks for one: the unlock popup's reward ad, watched to its end, then the picker. */
    private fun addPictureAfterAd(page: ImageMattingDetailActivity) {
        page.view("tv_add_image").tap()
        AppHost.idle(1)
        val popup = shadowOf(app).latestPopupWindow
        page.view("fl_btn_watch_ad", popup.contentView).performClick()
        AppHost.idle(5)
        fun close(view: View): View? = if ((view as? android.widget.TextView)?.text?.toString() == "close") view
            else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { close(g.getChildAt(it)) } }
        close(page.window.decorView)!!.performClick()
        AppHost.idle(2)
        assertFalse(popup.isShowing)
        val picker = shadowOf(app).nextStartedActivity
        assertEquals(SelectMaterialActivity::class.java.name, picker.component!!.className)
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("", LocalFile(photo(), 1, 1)))
    }

    @Test
    fun aPictureAddedAfterTheAdIsCutOutInTheCloudOntoTheTemplateAndSavedAsJpeg() {
        val page = detail()
        assertEquals("m1-1", page.viewModel.collectId)
        addPictureAfterAd(page)
        assertTrue(page.viewModel.isSelectedId("m1-1"))
        assertTrue(AppHost.idleUntil { page.binding.cvImage.getElementList().isNotEmpty() })
        assertEquals(listOf("SegmentPortraitPic"), cloud.served.map { it.action })

        page.view("tv_confirm").tap()
        assertTrue(AppHost.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(CompletedActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Beside the cloud's PNG cut-out, the page's picture is saved as a JPEG.
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).walk().filter { it.isFile }
        assertEquals(listOf(listOf(0x89, 0x50), listOf(0xFF, 0xD8)), saved.map { f -> f.readBytes().take(2).map { it.toInt() and 0xFF } }.sortedBy { it[0] }.toList())
    }

    @Test
    fun aFailedCutOutHidesTheProgressAndAddsNothing() {
        cloud.failing = true
        val page = detail()
        addPictureAfterAd(page)
        assertTrue(AppHost.idleUntil { cloud.served.isNotEmpty() && page.view("ll_making").visibility == View.GONE })
        AppHost.idle(1)
        assertTrue(page.binding.cvImage.getElementList().isEmpty())
        assertNull(page.viewModel.message.value)
    }

    @Test
    fun aLockedTemplateAsksToUnlockFirstAndAnotherTabListsItsOwn() {
        val page = detail()
        val templates = page.binding.rvImageList.adapter as BaseQuickAdapter<*, *>
        fun choose(position: Int) = templates.onItemClickListener.onItemClick(templates, page.binding.rvImageList, position)
        Thread.sleep(600)
        choose(2) // m1-3: for VIPs, or after an ad
        AppHost.idle(1)
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        page.view("iv_btn_back", popup.contentView).performClick()
        AppHost.idle(1)
        assertEquals("m1-1", page.viewModel.collectId)
        Thread.sleep(600)
        choose(1)
        AppHost.idle(1)
        assertEquals("m1-2", page.viewModel.collectId)
        val tabs = page.binding.rvTabList.adapter as BaseQuickAdapter<*, *>
        tabs.onItemClickListener.onItemClick(tabs, page.binding.rvTabList, 1) // the next classify: its first template
        assertTrue(AppHost.idleUntil { page.viewModel.collectId == "m2-1" })
    }

    /** A tab's list (tab 14) shows its classify's templates from the backend; a template opens the cut-out page. */
    @Test
    fun theTabsListOpensATemplateInTheCutOutPage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = ImageMattingListFragment().apply { arguments = Bundle().apply { putString("", "m1") } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        val templates = list.binding.rvList.adapter as BaseQuickAdapter<*, *>
        assertTrue(AppHost.idleUntil { templates.data.size == 20 })
        templates.onItemClickListener.onItemClick(templates, list.binding.rvList, 0)
        assertEquals(ImageMattingDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** The guide puts the tapped entry's cover in the middle of its classify's templates; make there opens the next one. */
    @Test
    fun theGuideShowsTheEntryAmidItsTemplatesAndMakeOpensTheCutOutPage() {
        val guide = AppHost.launch(Intent(app, ImageMattingGuideActivity::class.java).putExtra("", "m1"), seconds = 2) as ImageMattingGuideActivity
        val list = guide.viewModel.mattingListState.value
        assertEquals(31, list.size)
        assertEquals("m1", list[15].coverGifUrl)
        assertEquals(15, guide.binding.banner.currentItem)
        guide.view("tv_make").performClick()
        assertEquals(ImageMattingDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("m1-16", TrackReporter.getTrackInfo()!!.templateId)
    }

    /** Make on a guide whose list could not load does nothing. */
    @Test
    fun makeOnAGuideWithNoTemplatesDoesNothing() {
        backend.failing = true
        val guide = AppHost.launch(Intent(app, ImageMattingGuideActivity::class.java).putExtra("", "m1"), seconds = 1)
        guide.view("tv_make").performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** A first page of several classify groups has the entry's header once, ahead of all their templates. */
    @Test
    fun theFirstPageOfSeveralGroupsHasOneHeader() {
        val vm = ImageMattingDetailVM().apply { classId = "m1" }
        val groups = Gson().fromJson("""{"videos":[{"videoTemplates":[{"id":"a"}]},{"videoTemplates":[{"id":"b"}]}]}""", VideoListResponse::class.java)
        VideoListCallback(vm).onSuccess(HttpResult(groups, 0, 0, ""))
        assertEquals(listOf("m1", "a", "b"), vm.videoItems.map { it.id })
    }
}
