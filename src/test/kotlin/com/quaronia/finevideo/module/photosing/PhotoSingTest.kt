package com.quaronia.finevideo.module.photosing

import android.content.Intent
import backend.ApiBackend
import cloud.CloudServices
import com.google.gson.Gson
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.facePng
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.photosing.making.page.PhotoSingMakingActivity
import com.quaronia.finevideo.module.photosing.preview.page.PhotoSingPreviewActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalFace

/** Photo sing: the making page has the cloud drive the template's video with the face, then opens the preview. */
@RunWith(RobolectricTestRunner::class)
class PhotoSingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = ApiBackend()
    private val cloud = CloudServices()

    @Before
    fun start() {
        AppHost.startBackend(backend)
        System.setProperty(CloudServices.BASE_URL_PROPERTY, cloud.start())
        cloud.jobMillis = 1000
    }

    @After
    fun stop() {
        cloud.stop()
        backend.stop()
    }

    @Test
    fun makingDrivesTheTemplatesVideoWithTheFaceAndOpensThePreview() {
        val face = File(app.cacheDir, "face.png").apply { writeBytes(facePng()) }
        val info = FaceMakingInfo("sing", "s1", 1, 0, 0, "model-s1", "project-s1", "", "", "", "s1", "", emptyList(), 0 to 0,
            listOf(LocalFace(0, face.path, 1)), true)
        // The page's extras share one blank key: the making info is the one it reads.
        AppHost.launch(Intent(app, PhotoSingMakingActivity::class.java).putExtra("", Gson().toJson(info)), seconds = 0)
        assertTrue(AppHost.idleUntil(30) { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(PhotoSingPreviewActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(cloud.jobs.values.single().driven)
    }
}
