/*
 * Runs the face camera page under Robolectric against an in-process backend and a local cloud
 * stub, started before each test and stopped after it. shoot launches the page, feeds it a
 * generated face picture through the view model, waits for the confirm panel and taps confirm.
 * Each test then idles and checks the page's result, the actions the cloud served and the rows in
 * the local face table. The table is emptied after every test so that faces stored by one test do
 * not reach the next.
 */
package com.quaronia.finevideo.module.camera

import android.app.Activity
import android.content.Intent
import android.view.View
import backend.ApiBackend
import cloud.CloudServices
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.facePng
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import java.awt.Color
import java.io.File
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
import unnamed.LocalFace

/**
 * The face camera, started as FaceCameraActivity.start builds its intent. CameraView takes no picture under
 * Robolectric, so the picture it would hand to onPictureTaken is handed to the page's compressFile, as that listener does.
 */
@RunWith(RobolectricTestRunner::class)
class FaceCameraTest {
    /**
     * A getter, so each use reads the current test's application instead of one captured when the
     * instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test method, so each test gets its own stub and its own
     * served list.
     */
    private val cloud = CloudServices()
    private val faces get() = NiceDatabase.getInstance().localFaceDao()

    @Before
    fun start() {
        AppHost.startBackend(ApiBackend())
        // The stub's base URL must be in the property before any page is launched, or the page's
        // cloud calls would not reach it.
        System.setProperty(CloudServices.BASE_URL_PROPERTY, cloud.start())
    }

    @After
    fun stop() {
        cloud.stop()
        AppHost.backend?.stop()
        // Deletes every stored face. The second and third tests assert an empty table, so they
        // rely on this.
        faces.run { delete(getAll()) }
    }

    /**
     * record goes in as the page's only extra: true stores the confirmed face and false does not,
     * as the tests show.
     */
    private fun shoot(skin: Color = Color(220, 170, 140), record: Boolean = true): FaceCameraActivity {
        val page = AppHost.launch(Intent(app, FaceCameraActivity::class.java).putExtra("", record), seconds = 0) as FaceCameraActivity
        // The same file name is used on each call, so a second shot overwrites the first.
        val picture = File(app.cacheDir, "shot.png").apply { writeBytes(facePng(skin)) }
        // Stands in for the camera's onPictureTaken callback.
        page.viewModel.compressFile(picture)
        assertTrue(AppHost.idleUntil { page.binding.clConfirm.isShown })
        // While confirming, the preview panel must be hidden.
        assertFalse(page.binding.clPreview.isShown)
        page.binding.ivConfirm.performClick()
        return page
    }

    @Test
    fun aConfirmedPhotoIsCheckedForAFaceKeptAmongTheNewestFiveAndHandedBack() {
        (1L..5L).forEach { faces.insert(LocalFace(filePath = "old$it.png", createTime = it)) }
        // Five faces are stored first (createTime 1 to 5). After the new one is confirmed, the
        // table holds old2 to old5 plus the new path, so only createTime 1 was dropped.
        val page = shoot()
        assertTrue(AppHost.idleUntil { page.isFinishing })
        assertTrue(cloud.served.any { it.action == "DetectFace" })
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        val handed = shadowOf(page).resultIntent.getSerializableExtra("") as LocalFile
        assertEquals(page.viewModel.imagePath, handed.path)
        // The oldest stored face made room for the new one.
        assertEquals(listOf("old2.png", "old3.png", "old4.png", "old5.png", handed.path), faces.getAll().map { it.filePath })
    }

    @Test
    fun startedByPhotoSingThePhotoIsHandedBackButNotStored() {
        val page = shoot(record = false)
        assertTrue(AppHost.idleUntil { page.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(faces.getAll().isEmpty())
    }

    @Test
    fun aPhotoWithoutAFaceShowsTheNoFaceDialogWhichLeadsBackToTheCamera() {
        // A blue fill replaces the skin tone, and the test expects this picture to be reported as
        // having no face.
        val page = shoot(skin = Color(40, 60, 200))
        // The popup can be null before the dialog appears, which is why the check uses ?. and ==
        // true.
        assertTrue(AppHost.idleUntil { shadowOf(app).latestPopupWindow?.isShowing == true })
        assertFalse(page.binding.clLoading.isShown)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        AppHost.idle(1)
        assertFalse(page.isFinishing)
        assertTrue(page.binding.clPreview.isShown)
        assertTrue(faces.getAll().isEmpty())
    }
}
