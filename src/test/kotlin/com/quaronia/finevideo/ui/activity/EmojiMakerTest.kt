/*
 * Exercises the meme maker's pages against an in-process ApiBackend and the LitePal database. The
 * classify tests launch EmojiClassifyActivity on classify e1 and wait with AppHost.idleUntil for
 * the list to fill. One then loads a second page and the other saves a template. The result page
 * test saves a LocalCreation and exports it twice. The face change test loads a generated picture,
 * clips it and feeds a picked face back. The history test seeds Record rows and calls
 * ImageDetailPresenter directly. Each backend is stopped in a finally block, and @After deletes
 * all LocalCreation and Record rows so none carry over between tests.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import backend.ApiBackend
import backend.home
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.AppHost
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.Record
import com.quaronia.finevideo.mvp.presenter.ImageDetailPresenter
import com.quaronia.finevideo.utils.FileUtils
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The meme maker: a classify lists its templates and saves one, its result page exports the creation, the face change hands the picked face back, history is capped. */
@RunWith(RobolectricTestRunner::class)
class EmojiMakerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun forget() {
        // where() with no condition finds all rows of the table, and each one is deleted in turn.
        LitePal.where().find(LocalCreation::class.java).forEach { it.delete() }
        LitePal.where().find(Record::class.java).forEach { it.delete() }
    }

    @Test
    fun aClassifyListsItsTemplatesPageByPage() {
        val backend = ApiBackend()
        AppHost.startBackend(backend)
        try {
            // There are forty templates: the first page shows 30, and the load-more below must
            // bring the count to 40.
            backend.home.templatesPerClassify = 40
            // The classify's id and name share the page's one blank key.
            val page = AppHost.launch(Intent(app, EmojiClassifyActivity::class.java).putExtra("", "e1"), seconds = 1)
                as EmojiClassifyActivity
            val list = page.findViewById<RecyclerView>(R.id.rv_emoji)
            assertTrue(AppHost.idleUntil(10) { list.adapter?.itemCount == 30 })
            assertEquals("hot", page.title)

            // onLoadMore is called directly with the page's refresh layout instead of a swipe
            // gesture.
            page.onLoadMore(page.findViewById<SmartRefreshLayout>(R.id.refresh_layout))
            assertTrue(AppHost.idleUntil(10) { list.adapter?.itemCount == 40 })
        } finally {
            backend.stop()
        }
    }

    /** Saving a template from its preview downloads its picture to the download folder. */
    @Test
    fun savingATemplateDownloadsItsPicture() {
        val backend = ApiBackend()
        AppHost.startBackend(backend)
        // The platform starts the manifest's providers with the app's process; the test host starts one when asked.
        app.contentResolver.acquireContentProviderClient(app.packageName + ".com.liulishuo.okdownload")!!.close()
        try {
            val page = AppHost.launch(Intent(app, EmojiClassifyActivity::class.java).putExtra("", "e1"), seconds = 1)
                as EmojiClassifyActivity
            val list = page.findViewById<RecyclerView>(R.id.rv_emoji)
            assertTrue(AppHost.idleUntil(10) { list.adapter?.itemCount == 30 })
            // Clicking position 0 with a null view opens the template preview as a popup window,
            // which is read back through the application's shadow.
            page.onItemClick(list.adapter as BaseQuickAdapter<*, *>, null, 0)
            val preview = shadowOf(app).latestPopupWindow.contentView as ViewGroup
            (preview.getChildAt(1) as ViewGroup).getChildAt(2).performClick()
            val saved = File(FileUtils.downloadDir(), "e1-1.png")
            // The download does not finish within the click, so the test polls for up to 10 until
            // the file has bytes.
            assertTrue(AppHost.idleUntil(10) { saved.length() > 0 })
            // 0x89 is the first byte of the PNG signature, so the saved file must hold a PNG.
            assertEquals(0x89, saved.readBytes()[0].toInt() and 0xff)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun theResultPageExportsTheCreationOnceAndKeepsItsCopy() {
        // Four bytes are enough, because the export is checked by comparing bytes, not by decoding
        // an image.
        val made = File(app.cacheDir, "meme.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val creation = LocalCreation(1001, "meme", "", made.name, made.path, "t1", 5, 0, null, 0, "", Date())
        creation.save()
        // The page's extras share one blank key: the creation is the one it reads.
        val page = AppHost.launch(Intent(app, ImageMakeCompletedActivity::class.java).putExtra("", creation), seconds = 1)
        page.findViewById<View>(R.id.iv_export).performClick()
        // The export records the copy's path on the stored creation, and findFirst reads it back.
        val exported = LitePal.findFirst(LocalCreation::class.java).exportPath
        assertTrue(File(exported).readBytes().contentEquals(made.readBytes()))
        // The exported path must differ from the source, so the export must have written a copy
        // and not reused the cache file.
        assertNotEquals(made.path, exported)

        page.findViewById<View>(R.id.iv_export).performClick()
        // A second export must keep the first path, so it reuses the earlier copy instead of
        // writing another.
        assertEquals(exported, LitePal.findFirst(LocalCreation::class.java).exportPath)
    }

    @Test
    fun theFaceChangeClipsTheTemplateThenHandsThePickedFaceBack() {
        val template = File(app.cacheDir, "template.png").apply {
            // ImageIO runs on the host JVM, so the test can write a real 54 x 96 PNG for the page
            // to load.
            ImageIO.write(BufferedImage(54, 96, BufferedImage.TYPE_INT_RGB), "png", this)
        }
        val page = AppHost.launch(Intent(app, ChangeFaceActivity::class.java).putExtra("", template.path), seconds = 1)
            as ChangeFaceActivity
        // The test waits up to 5 for the picture to load before clicking select.
        assertTrue(AppHost.idleUntil(5) { page.bitmap != null })
        page.findViewById<View>(R.id.btn_select_pic).performClick()
        val clipped = BitmapFactory.decodeFile(page.imagePath)
        // The 54 x 96 template comes out at 544 x 960, ten times each side, so the clip produces a
        // fixed size and not the source's size.
        assertEquals(544 to 960, clipped.width to clipped.height)
        val select = shadowOf(app).nextStartedActivity
        assertEquals(SelectPicActivity::class.java.name, select.component?.className)

        // The face path goes back under the blank key, and the page must finish with the same path
        // in its result.
        shadowOf(page).receiveResult(select, Activity.RESULT_OK, Intent().putExtra("", "/faces/new.png"))
        assertTrue(page.isFinishing)
        assertEquals("/faces/new.png", shadowOf(page).resultIntent.getStringExtra(""))
    }

    /** A picture that failed to load leaves select with nothing to do, and no loading that nothing hides. */
    @Test
    fun selectWithNoPictureLoadedShowsNoLoading() {
        // This file is never written, so the page's picture cannot load.
        val missing = File(app.cacheDir, "missing.png")
        val page = AppHost.launch(Intent(app, ChangeFaceActivity::class.java).putExtra("", missing.path), seconds = 1)
        page.findViewById<View>(R.id.btn_select_pic).performClick()
        // The check passes when no dialog was ever shown, and also when the latest dialog is not
        // showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun historyKeepsFiftyRecordsAndRefreshesOneSeenAgain() {
        // Fifty records, v0 to v49, fill the history to its cap.
        repeat(50) { Record("t$it", "", 5, "0", "v$it", 1, 0, "", it, 10, 10).save() }
        val presenter = ImageDetailPresenter()
        // v7 already exists, so this save must update that row's title in place and must not add a
        // 51st row.
        presenter.saveVideoRecord("v7", "seen again", "", 5, "1", 1, 0, "", 7, 10, 10)
        assertTrue(AppHost.idleUntil(5) { LitePal.where("videoId=?", "v7").find(Record::class.java).single().title == "seen again" })
        assertEquals(50, LitePal.count(Record::class.java))

        // A new id at the cap must still leave 50 rows, so one existing record has to make way for
        // it.
        presenter.saveVideoRecord("new", "new", "", 5, "1", 1, 0, "", 0, 10, 10)
        assertTrue(AppHost.idleUntil(5) { LitePal.where("videoId=?", "new").find(Record::class.java).isNotEmpty() })
        assertEquals(50, LitePal.count(Record::class.java))
    }
}
