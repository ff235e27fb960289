/*
 * Plain JUnit checks of model beans. A VideoTemplateItem filled from a VideoItem keeps its id as
 * templateId, and item type 2 marks an ad item on both classes. A LocalFolder takes its cover from
 * the first real image added, passing over the type-2 take-picture entry, while both entries stay
 * in localFiles.
 */
package com.quaronia.finevideo.mvp.model

import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TemplateListItemTest {

    @Test
    fun detailListKeepsTheTemplateIdAndKnowsAdItems() {
        // Item type 1 is a template and item type 2 is an ad.
        val template = VideoTemplateItem().apply { exchangeByVideoItem(VideoItem(id = "t1", name = "n", itemType = 1)) }
        val ad = VideoTemplateItem().apply { exchangeByVideoItem(VideoItem(id = "a1", itemType = 2)) }

        assertEquals("t1", template.templateId)
        assertFalse(template.isAdItemType)
        assertTrue(ad.isAdItemType)
        assertTrue(VideoItem(itemType = 2).isAdItemType)
    }

    @Test
    fun folderCoverSkipsTheTakePictureEntry() {
        // The take-picture entry is a file of type 2 with no path of its own.
        val camera = LocalFile().apply { type = 2 }
        val folder = LocalFolder("all", arrayListOf(camera))
        folder.addImage(LocalFile("/sdcard/DCIM/a.jpg", 10, 1))

        assertEquals("/sdcard/DCIM/a.jpg", folder.cover)
        assertEquals(2, folder.localFiles.size)
    }
}
