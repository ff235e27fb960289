package com.quaronia.finevideo.vm

import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The album's check of a picked photo: a picture joins the recent faces (newest 5 kept) when the page
 * adds a face, and stays out of them when it only picks one. */
@RunWith(RobolectricTestRunner::class)
class SelectMaterialVMTest {
    private val dir = RuntimeEnvironment.getApplication().cacheDir

    private fun photo(name: String) = File(dir, "$name.png").apply {
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this)
    }.let { LocalFile(it.path, it.length(), it.lastModified()) }

    @Test
    fun pickedPhotosJoinTheRecentFacesNewestFiveKeptUnlessThePageOnlyPicks() = runBlocking {
        val vm = SelectMaterialVM()
        (1..6).forEach { assertTrue(vm.checkTemplate(photo("face$it"))) }
        val faces = NiceDatabase.getInstance().localFaceDao().getAll().map { File(it.filePath).name }
        assertEquals((2..6).map { "face$it.png" }, faces)

        vm.keepAlive = false
        assertTrue(vm.checkTemplate(photo("other")))
        assertEquals("face6.png", File(NiceDatabase.getInstance().localFaceDao().getAll().last().filePath).name)
    }
}
