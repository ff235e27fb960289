/*
 * Each test starts the ApiBackend and the CloudServices server and hands the server's base URL to
 * the app through a system property. The first test launches the making page with a FaceMakingInfo
 * as JSON and waits until it starts the preview, with exactly one cloud job driven. The second
 * test builds the preview directly and counts "reportEvent" log lines from TrackReporter across
 * pause and resume. Shutdown runs in reverse order.
 */
package com.quaronia.finevideo.module.photosing

import android.content.Intent
import android.view.View
import backend.ApiBackend
import cloud.CloudServices
import com.google.gson.Gson
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.facePng
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.photosing.making.page.PhotoSingMakingActivity
import com.quaronia.finevideo.module.photosing.preview.page.PhotoSingPreviewActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.LocalFace
import unnamed.TrackReporter

/** Photo sing: the making page has the cloud drive the template's video with the face, then opens the preview. */
@RunWith(RobolectricTestRunner::class)
class PhotoSingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = ApiBackend()
    private val cloud = CloudServices()

    @Before
    fun start() {
        AppHost.startBackend(backend)
        // The property is set before any page launches, so the making page can reach the cloud
        // server.
        System.setProperty(CloudServices.BASE_URL_PROPERTY, cloud.start())
        // Gives the cloud jobs a set duration of 1000; the making test allows 30 for the preview
        // to start.
        cloud.jobMillis = 1000
    }

    @After
    fun stop() {
        cloud.stop()
        backend.stop()
    }

    @Test
    fun makingDrivesTheTemplatesVideoWithTheFaceAndOpensThePreview() {
        // The face image is written into the app's cache, so the making info can point to a real
        // file path.
        val face = File(app.cacheDir, "face.png").apply { writeBytes(facePng()) }
        val info = FaceMakingInfo("sing", "s1", 1, 0, 0, "model-s1", "project-s1", "", "", "", "s1", "", emptyList(), 0 to 0,
            listOf(LocalFace(0, face.path, 1)), true)
        // The page's extras share one blank key: the making info is the one it reads.
        AppHost.launch(Intent(app, PhotoSingMakingActivity::class.java).putExtra("", Gson().toJson(info)), seconds = 0)
        // peekNextStartedActivity leaves the start queued, so the next line can still pop it and
        // check its class.
        assertTrue(AppHost.idleUntil(30) { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(PhotoSingPreviewActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // single() also fails unless exactly one cloud job was created.
        assertTrue(cloud.jobs.values.single().driven)
    }

    @Test
    fun aShareIsReportedOnceWhenTheUserComesBack() {
        val made = File(app.cacheDir, "made.png").apply { writeBytes(facePng()) }
        // The extra last argument gives the preview a made file.
        val info = FaceMakingInfo("sing", "s1", 1, 0, 0, "model-s1", "project-s1", "", "", "", "s1", "", emptyList(), 0 to 0,
            listOf(LocalFace(0, made.path, 1)), true, made.path)
        // The template in hand, as the photo sing detail page sets it.
        TrackReporter.setTrackInfo(VideoEffectTrackInfo(0, "", "", "sing", "", "s1"))
        val preview = Robolectric.buildActivity(PhotoSingPreviewActivity::class.java,
            Intent(app, PhotoSingPreviewActivity::class.java).putExtra("", Gson().toJson(info))).setup()
        preview.get().findViewById<View>(R.id.tv_share).performClick()
        assertTrue(AppHost.idleUntil { shadowOf(app).latestPopupWindow?.isShowing == true })
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_share_wechat).performClick()
        // Back from the share, the export is saved once: one event reported (the toast's text is blank, so none shows).
        fun reports() = ShadowLog.getLogsForTag("TrackReporter").count { it.msg.startsWith("reportEvent") }
        // Reports are counted from here, so the share itself is not counted.
        val before = reports()
        // Pausing and resuming stands for coming back from the share.
        preview.pause().resume()
        assertEquals(before + 1, reports())
        preview.pause().resume()
        // A second return adds no report, so the share is reported only once.
        assertEquals(before + 1, reports())
    }
}
