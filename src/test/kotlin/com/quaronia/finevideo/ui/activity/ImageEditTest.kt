package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Vibrator
import android.view.View
import android.widget.SeekBar
import backend.ApiBackend
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.ui.widget.ImageEditView
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The image template editor: it edits the template's picture through the tool bar and saves it for the result page. */
@RunWith(RobolectricTestRunner::class)
class ImageEditTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = ApiBackend()

    @Before
    fun serve() = AppHost.startBackend(backend)

    @After
    fun forget() {
        backend.stop()
        LitePal.where().find(LocalCreation::class.java).forEach { it.delete() }
    }

    /** The editor with the picture of [templateId] shown; the extras share one blank key, so the id is the one put. */
    private fun open(templateId: String): ImageEditActivity {
        val page = AppHost.launch(Intent(app, ImageEditActivity::class.java).putExtra("", templateId), seconds = 1) as ImageEditActivity
        AppHost.idleUntil(10) { page.findViewById<ImageEditView>(R.id.image_edit_view).picture != null || page.isFinishing }
        return page
    }

    @Test
    fun theToolsEditThePictureAndSavingOpensTheResultPageOnTheCreation() {
        val page = open("p1-2")
        val view = page.findViewById<ImageEditView>(R.id.image_edit_view)
        for (tool in intArrayOf(R.id.tv_add_text, R.id.tv_add_sticker, R.id.tv_filter, R.id.tv_brush)) page.findViewById<View>(tool).performClick()
        assertEquals(2, view.elements.size)
        assertEquals(1, view.filterIndex)
        assertTrue(view.brushing)
        // The strength bar moves the filter's strength by the change since its last place; at nothing it buzzes.
        val bar = page.findViewById<SeekBar>(R.id.sb_progress)
        bar.progress = 40
        assertEquals(40, view.intensity)
        bar.progress = 0
        assertEquals(0, view.intensity)
        assertTrue(shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating)
        assertEquals(5, page.imageAddCount)

        page.findViewById<View>(R.id.btn_make).performClick()
        assertTrue(AppHost.idleUntil(10) { shadowOf(app).peekNextStartedActivity() != null })
        val result = shadowOf(app).nextStartedActivity
        assertEquals(ImageMakeCompletedActivity::class.java.name, result.component?.className)
        val creation = result.getSerializableExtra("") as LocalCreation
        assertEquals("p1-2", creation.templateId)
        assertEquals(16 to 16, creation.outputWidth to creation.outputHeight)
        assertTrue(File(creation.filePath).exists())
        assertEquals(creation.filePath, LitePal.findFirst(LocalCreation::class.java).filePath)
    }

    @Test
    fun aPickedPhotoTakesThePicturesPlace() {
        val page = open("p1-3")
        page.findViewById<View>(R.id.tv_pick_image).performClick()
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(SelectPicActivity::class.java.name, pick.component?.className)
        val photo = File(app.cacheDir, "photo.png").apply { ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", this) }

        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("", photo.path))
        val picture = page.findViewById<ImageEditView>(R.id.image_edit_view).picture!!
        assertEquals(30 to 20, picture.width to picture.height)
    }

    @Test
    fun thePickerSavesItsCropAtTheCropsWidthAndHeight() {
        val page = open("p1-3")
        page.findViewById<View>(R.id.tv_pick_image).performClick()
        // The picker asks for the window service by its blank name; the editor puts no extras, so it crops at 544 x 960.
        shadowOf(app).setSystemService("", app.getSystemService(Context.WINDOW_SERVICE))
        val picker = AppHost.launch(shadowOf(app).nextStartedActivity, seconds = 1)
        picker.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(AppHost.idleUntil(10) { picker.isFinishing })
        val crop = BitmapFactory.decodeFile(shadowOf(picker).resultIntent.getStringExtra(""))
        assertEquals(544 to 960, crop.width to crop.height)
    }

    @Test
    fun withoutATemplateIdTheEditorCloses() {
        // As the lists build it, the template's index is put last under the shared blank key: no id is left to load.
        val page = AppHost.launch(Intent(app, ImageEditActivity::class.java).putExtra("", "p1-2").putExtra("", 3), seconds = 1)
        assertTrue(page.isFinishing)
        assertEquals("toast template error", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.served.none { "VideoDetailResponse" in it })
    }
}
