/*
 * Drives the video result page against an in-process ApiBackend started before each test. Each
 * test launches the page on a VideoDetailModel that detail builds for a small file in the cache
 * folder. The main test also saves an UploadVideo row with the same path and template id. It then
 * watches that row's albumNoWaterMaskFilePath for the album copy, the recommended list for ten
 * items and the share button for a chooser intent. @After stops the backend and deletes all
 * UploadVideo rows.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.ApiBackend
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The legacy video result page: it recommends the template's classify, copies the made video to the album once and shares that copy. */
@RunWith(RobolectricTestRunner::class)
class VideoMakeCompletedTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private val backend = ApiBackend()

    @Before
    fun startBackend() = AppHost.startBackend(backend)

    @After
    fun forget() {
        backend.stop()
        LitePal.where().find(UploadVideo::class.java).forEach { it.delete() }
    }

    @Test
    fun theMadeVideoIsCopiedToTheAlbumOnceAndThatCopyIsShared() {
        val made = File(app.cacheDir, "made.mp4").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The row's file path and template id match the ones detail(made) puts in the model.
        UploadVideo().apply { filePath = made.path; templateId = "e1-1"; title = "hot 1" }.save()
        val detail = detail(made)
        // The page's extras share one blank key: the video detail is the one it reads.
        val page = AppHost.launch(Intent(app, VideoMakeCompletedActivity::class.java).putExtra("", detail), seconds = 1)
        // The album copy is not made within the launch, so the test waits until the row's album
        // path is set.
        assertTrue(AppHost.idleUntil(10) { !LitePal.findFirst(UploadVideo::class.java).albumNoWaterMaskFilePath.isNullOrEmpty() })
        val copy = File(LitePal.findFirst(UploadVideo::class.java).albumNoWaterMaskFilePath)
        assertTrue(copy.readBytes().contentEquals(made.readBytes()))

        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_water_mark_tip).visibility)
        // The recommendations are the template's classify's.
        val recommended = page.findViewById<RecyclerView>(R.id.rv_bottom).adapter as BaseQuickAdapter<*, *>
        // The test waits up to 10 for ten recommended items to arrive from the backend.
        assertTrue(AppHost.idleUntil(10) { recommended.data.size == 10 })

        // A click within half a second of another is ignored.
        Thread.sleep(600)
        page.findViewById<View>(R.id.iv_share_more).performClick()
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Sharing must keep the same album path and leave exactly one file in the album folder, so
        // it reuses the copy and does not make a new one.
        assertEquals(copy.path, LitePal.findFirst(UploadVideo::class.java).albumNoWaterMaskFilePath)
        assertEquals(1, copy.parentFile!!.listFiles()!!.size)
    }

    @Test
    fun aVideoOfASpecialTypeShowsNoWatermark() {
        val made = File(app.cacheDir, "special.mp4").apply { writeBytes(byteArrayOf(1)) }
        val page = AppHost.launch(
            Intent(app, VideoMakeCompletedActivity::class.java).putExtra("", detail(made).apply { videoType = 2 }), seconds = 1
        )
        assertEquals(View.GONE, page.findViewById<View>(R.id.iv_water_mark).visibility)
    }

    @Test
    fun backLeavesThePageWhileItsVideoPlays() {
        val made = File(app.cacheDir, "playing.mp4").apply { writeBytes(byteArrayOf(1)) }
        val page = AppHost.launch(Intent(app, VideoMakeCompletedActivity::class.java).putExtra("", detail(made)), seconds = 1)
        // The video is already playing right after launch, so back is pressed during playback.
        assertTrue(page.findViewById<DesPlayView>(R.id.video_view).isPlaying)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    /**
     * The arguments are positional: the template id e1-1 and the title come first, the made file's
     * path is ninth, and most others are blank or zero.
     */
    private fun detail(made: File) =
        VideoDetailModel("e1-1", "hot 1", 1, "", 0, "", "", "", made.path, "", "", "hot", "", "", 0, 0, 0L, 0, 0, 0, 0, false, -1, 0)
}
