/*
 * Puts one real PNG into Robolectric's MediaStore, opens the material picker and clicks that
 * photo's tile. The page must then finish with RESULT_OK and a LocalFile whose path is an existing
 * file. The view ids are looked up by name through resources.getIdentifier. @After deletes
 * whatever the local face DAO's getAll returns.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Picking a photo: the album lists the device's pictures; the one picked comes back as the page's result. */
@RunWith(RobolectricTestRunner::class)
class SelectMaterialActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun forgetTheFace() = NiceDatabase.getInstance().localFaceDao().run { delete(getAll()) }

    @Test
    fun thePickedPhotoComesBackAsTheResult() {
        // ImageIO writes a real 40 x 40 PNG on the host JVM, so the album entry has content that
        // can be decoded.
        val photo = File(app.cacheDir, "album.png").apply { ImageIO.write(BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", this) }
        // The insert only registers the name and MIME type; the bytes are copied into the returned
        // uri on the next line.
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "album.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { photo.inputStream().copyTo(it) }
        val page = AppHost.launch(Intent(app, SelectMaterialActivity::class.java), seconds = 1)
        val grid = page.findViewById<RecyclerView>(page.resources.getIdentifier("rv_list", "id", page.packageName))
        // One camera tile, then the photo.
        assertEquals(2, grid.adapter!!.itemCount)
        // Position 1 skips the camera tile at position 0.
        val item = grid.findViewHolderForAdapterPosition(1)!!.itemView
        item.findViewById<android.view.View>(page.resources.getIdentifier("iv_material", "id", page.packageName)).performClick()
        // The test waits for the page to finish before it reads the result code and intent.
        AppHost.idleUntil { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // The result's extras share one blank key with the page's others: the picked file is the one it holds.
        assertTrue(File((shadowOf(page).resultIntent.getSerializableExtra("") as LocalFile).path).isFile)
    }
}
