/*
 * Robolectric tests cover the fuse face pages against an in-process backend and a cloud stub, both
 * started before each test and stopped after it. editIntent builds the edit page's intent from a
 * template parsed by Gson, and the first and second tests share it. The first test drives picker,
 * cloud fusion, save and result page. The second rebuilds the edit activity through its controller
 * to check that the back dialog is restored. The third detaches and reattaches a detail fragment
 * and then taps collect once.
 */
package com.quaronia.finevideo.module.fuseface

import android.app.Activity
import android.content.Intent
import android.view.View
import backend.ApiBackend
import cloud.CloudServices
import com.google.gson.Gson
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.facePng
import com.quaronia.finevideo.module.fuseface.page.FuseFaceDetailActivity
import com.quaronia.finevideo.module.fuseface.page.FuseFaceDetailFragment
import com.quaronia.finevideo.module.fuseface.page.FuseFaceEditActivity
import com.quaronia.finevideo.module.fuseface.page.FuseFaceResultActivity
import com.quaronia.finevideo.module.videoeffect.preview.back.VideoEffectPreviewBackDialog
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Fuse face: the edit page asks for a photo, the cloud fuses it into the template, and saving opens the result. */
@RunWith(RobolectricTestRunner::class)
class FuseFaceTest {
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
    }

    @Test
    fun aPickedPhotoIsFusedByTheCloudAndSavingOpensTheResult() {
        val face = File(app.cacheDir, "face.png").apply { writeBytes(facePng()) }
        // The edit page starts the picker by itself on launch, so the next started activity is
        // read right away.
        val edit = AppHost.launch(editIntent(), seconds = 1)
        val picker = shadowOf(app).nextStartedActivity
        assertEquals(SelectMaterialActivity::class.java.name, picker.component?.className)

        // Returns the picked photo as a LocalFile built from its path and its real byte length.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("", LocalFile(face.path, face.length(), 1)))
        val save = edit.findViewById<View>(edit.resources.getIdentifier("tv_btn_make", "id", edit.packageName))
        // The save button appears only after the cloud has fused the face. The longer wait of 20
        // leaves room for that.
        assertTrue(AppHost.idleUntil(20) { save.isShown })
        save.performClick()
        assertTrue(AppHost.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(FuseFaceResultActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // The saved work keeps the template's cover.
        assertEquals("cover-f1", LitePal.where().find(UploadVideo::class.java).single { it.templateId == "f1" }.coverUrl)
    }

    /** The edit page's back dialog, shown as the page is made again after a rotation, comes back with it. */
    @Test
    fun theBackDialogComesBackWithTheEditPageMadeAgain() {
        // Keeps the ActivityController so the same activity can be recreated later. setup() takes
        // the activity through create, start and resume.
        val edit = Robolectric.buildActivity(FuseFaceEditActivity::class.java, editIntent()).setup()
        AppHost.idle(1)
        edit.get().onBackPressed()
        AppHost.idle(1)
        // Destroys and rebuilds the activity as a rotation does. The fragment manager must restore
        // the dialog fragment on its own.
        edit.recreate()
        AppHost.idle(1)
        assertTrue(edit.get().supportFragmentManager.fragments.any { it is VideoEffectPreviewBackDialog })
    }

    /** As FuseFaceEditActivity.start builds it (its one extra under a blank key). */
    private fun editIntent(): Intent {
        // Gson fills the model's fields by their JSON names. The cover-f1 value is what the first
        // test expects on the saved row.
        val template = Gson().fromJson(
            """{"templateId":"f1","templateName":"party","coverUrl":"cover-f1","uiJsonUrl":"model-f1","configJsonUrl":"project-f1","extraJsonUrl":"[]"}""",
            VideoDetailModel::class.java
        )
        return Intent(app, FuseFaceEditActivity::class.java).putExtra("", template)
    }

    /** A detail page whose view is made again, as its pager page comes back, collects once per tap. */
    @Test
    fun aDetailPageMadeAgainCollectsOncePerTap() {
        val host = AppHost.launch(Intent(app, FuseFaceDetailActivity::class.java), seconds = 0) as FuseFaceDetailActivity
        // The detail id is set before the fragment is added, so it is in place when the view is
        // first made.
        val page = FuseFaceDetailFragment.newInstance("party", 0, 0).apply { setDetailOrId("e1-1", null) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        AppHost.idle(1)
        // Detaching and then attaching keeps the fragment instance but destroys and rebuilds its
        // view.
        host.supportFragmentManager.beginTransaction().detach(page).commitNow()
        host.supportFragmentManager.beginTransaction().attach(page).commitNow()
        AppHost.idle(1)
        page.binding.ivCollect.performClick()
        AppHost.idle(1)
        // Compares the drawable's source resource id, so one tap on the rebuilt view must end on
        // the collected icon.
        assertEquals(R.mipmap.ic_detail_collected, shadowOf(page.binding.ivCollect.drawable).createdFromResId)
    }
}
