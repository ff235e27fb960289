/*
 * Robolectric tests cover face swap from start to finish: the detail fragment, the making page,
 * the preview page and the completed page. Each test runs an in-process backend and a cloud stub,
 * and teardown stops both and deletes stored faces. info() builds the FaceMakingInfo each page
 * reads, with one face. Its private path is set for the preview and its public path for the
 * result. view() resolves views by id name at runtime, and nextStarted consumes Robolectric's
 * queue of started activities one at a time.
 */
package com.quaronia.finevideo.module.detail.face

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import backend.ApiBackend
import backend.MakeTemplate
import backend.make
import cloud.CloudServices
import com.google.gson.Gson
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.aivip.onMain
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.facePng
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.making.TemplateMakingActivity
import com.quaronia.finevideo.module.preview.TemplatePreviewActivity
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.activity.VipActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalFace
import unnamed.UserSessionManager

/**
 * Face swap from a template and its result page. The pages' launchers put all their extras under one
 * blank key, so each page here is started with the one value it reads there (the making info), as its caller builds it.
 */
@RunWith(RobolectricTestRunner::class)
class FaceSwapTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = ApiBackend()
    private val cloud = CloudServices()

    @Before
    fun start() {
        AppHost.startBackend(backend)
        System.setProperty(CloudServices.BASE_URL_PROPERTY, cloud.start())
    }

    @After
    fun stop() {
        cloud.stop()
        backend.stop()
        // Clears the face table, since the detail test inserts a face.
        NiceDatabase.getInstance().localFaceDao().run { delete(getAll()) }
    }

    /**
     * Writes a generated face PNG into the cache directory and returns its path. Repeated calls
     * with the same name overwrite one file.
     */
    private fun face(name: String = "face.png") = File(app.cacheDir, name).apply { writeBytes(facePng()) }.path

    private fun Activity.view(name: String): View = findViewById(resources.getIdentifier(name, "id", packageName))

    /**
     * Each call rewrites face.png for the face it lists. private and public default to empty and
     * are filled only by the preview and result tests.
     */
    private fun info(private: String = "", public: String = "") = FaceMakingInfo(
        "beach", "t1", 1, 0, 0, "model-t1", "project-t1", "", "", "", "t1", "", emptyList(), 0 to 0,
        listOf(LocalFace(0, face(), 1)), false, private, public
    )

    /**
     * nextStartedActivity removes the entry it returns, so each call reads the next started
     * activity, or null if none is left.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun theDetailShowsTheBackendsTemplateAndMakeWithAStoredFaceOpensMaking() {
        // Registers t1 with the backend so the detail page can load it.
        backend.make.templates["t1"] = MakeTemplate("t1", "beach")
        // Gives the page a stored face, which the test waits to see in viewModel.localFace.
        NiceDatabase.getInstance().localFaceDao().insert(LocalFace(filePath = face(), createTime = 1))
        val detail = AppHost.launch(Intent(app, FaceDetailActivity::class.java), seconds = 0) as FaceDetailActivity
        val page = FaceDetailFragment.newInstance("t1", "t1")
        // commitNow attaches the fragment synchronously, so its binding and view model can be used
        // on the next line.
        detail.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertTrue(AppHost.idleUntil { page.viewModel.localFace != null && page.binding.llUserInfo.isShown })
        page.binding.flBtnMake.performClick()
        AppHost.idle(1)
        assertEquals(TemplateMakingActivity::class.java.name, nextStarted())
        // Left while its video plays, the page pauses it.
        page.binding.cvvVideo.play()
        // Capping the fragment at STARTED moves it back through onPause. The video is expected to
        // stop there.
        detail.supportFragmentManager.beginTransaction().setMaxLifecycle(page, Lifecycle.State.STARTED).commitNow()
        assertFalse(page.binding.cvvVideo.isPlaying)
    }

    @Test
    fun makingFusesTheFaceThroughTheCloudAndOpensThePreview() {
        AppHost.launch(Intent(app, TemplateMakingActivity::class.java).putExtra("", Gson().toJson(info())), seconds = 0)
        // A longer wait, 20, leaves room for the cloud round trip. peek does not consume, so
        // nextStarted can still read the same entry.
        assertTrue(AppHost.idleUntil(20) { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(TemplatePreviewActivity::class.java.name, nextStarted())
        assertTrue(cloud.served.any { it.action == "FuseFace" })
    }

    @Test
    fun comingBackFromTheVipSpeedUpLeavesTheMakingRunning() {
        onMain { UserSessionManager.fetchFancyConfig() } // a new user: the page offers the VIP speed-up
        val page = AppHost.launch(Intent(app, TemplateMakingActivity::class.java).putExtra("", Gson().toJson(info())), seconds = 0)
        // Checks that the button is shown before clicking it, since only a new user is offered the
        // speed-up.
        page.view("iv_btn_vip_speed_up").apply { assertTrue(isShown) }.performClick()
        val vip = shadowOf(page).nextStartedActivityForResult
        assertEquals(VipActivity::class.java.name, vip.intent.component?.className)
        // A cancelled result with no data must not close the making page.
        shadowOf(page).receiveResult(vip.intent, Activity.RESULT_CANCELED, null)
        assertFalse(page.isFinishing)
    }

    @Test
    fun savingThePreviewOpensTheResultPageWhichShowsItAndShares() {
        val preview = AppHost.launch(
            Intent(app, TemplatePreviewActivity::class.java).putExtra("", Gson().toJson(info(private = face("made.png")))), seconds = 1
        )
        assertTrue(preview.view("iv_cover").isShown)
        preview.view("tv_save").performClick()
        assertTrue(AppHost.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(CompletedActivity::class.java.name, nextStarted())
        assertTrue(preview.isFinishing)
        // listFiles()!! fails if the save directory is missing, and single fails unless exactly
        // one listed file matches.
        val saved = File(com.quaronia.finevideo.utils.FileUtils.getSaveDir()).listFiles()!!.single { it.name.endsWith("") }

        val completed = AppHost.launch(
            Intent(app, CompletedActivity::class.java).putExtra("", Gson().toJson(info(public = saved.path))), seconds = 1
        )
        assertTrue(completed.view("iv_cover").isShown)
        // The page records the saved work under its template.
        assertTrue(AppHost.idleUntil { LitePal.where().find(UploadVideo::class.java).any { it.filePath == saved.path && it.templateId == "t1" } })
        listOf("tv_share_douyin", "tv_share_kuaishou", "tv_share_wechat", "tv_share_pyq", "tv_share_qq").forEach {
            assertTrue(completed.view(it).isShown)
        }
        completed.view("tv_share_more").performClick()
        // "More" hands off to the system share chooser instead of a specific app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
    }
}
