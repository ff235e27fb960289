/*
 * Hosts MeiLiTab1Fragment in a bare AppCompatActivity, opens the second picture of its hot list
 * and drives the EmojiDialog that appears, checking the collected list and download state kept by
 * DataParseModel. One picture is followed through collecting, a second dialog, a save attempt
 * while signed out and uncollecting, so each step relies on the state the one before left behind.
 */
package com.quaronia.substitute

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppHost
import com.quaronia.substitute.product.high.DataParseModel
import com.quaronia.substitute.product.meili.tab1.EmojiDialog
import com.quaronia.substitute.product.meili.tab1.MeiLiTab1Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The emoji store (alternate UI): its lists from the bundled data, collecting a picture, downloading only signed in. */
@RunWith(RobolectricTestRunner::class)
class MeiLiStoreTest {

    @Test
    fun storeListsOpenAPictureThatIsCollectedButNotDownloadedSignedOut() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MeiLiTab1Fragment()).commitNow()
        val hot = activity.findViewById<RecyclerView>(activity.resources.getIdentifier("hot_img_list", "id", activity.packageName))
        // Clicking position 1 needs a bound view holder as well as the item count, because holders
        // only exist once the list has laid out.
        assertTrue(AppHost.idleUntil { hot.adapter!!.itemCount == 3 && hot.findViewHolderForAdapterPosition(1) != null })
        hot.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as EmojiDialog
        // The URL the dialog at position 1 stands for; it is the value the collected list is
        // expected to hold.
        val url = "file:///android_asset/meili/2.png"

        dialog.binding.collectBtn.performClick()
        assertEquals(listOf(url), DataParseModel.collected())
        assertEquals("\u5df2\u6536\u85cf", dialog.binding.collectBtn.text.toString())
        // A second dialog on the same picture starts collected.
        val again = EmojiDialog(activity, url, DataParseModel.collected()).apply { show() }
        assertEquals("\u5df2\u6536\u85cf", again.binding.collectBtn.text.toString())

        // Saving while signed out shows the escaped toast text, records no download and leaves the
        // button label unchanged.
        dialog.binding.saveBtn.performClick()
        assertEquals("\u8bf7\u70b9\u51fb\u89e3\u9501\u66f4\u591a", ShadowToast.getTextOfLatestToast())
        assertFalse(DataParseModel.isDownloaded(url))
        assertFalse(dialog.binding.saveBtn.text.toString() == "\u5df2\u4e0b\u8f7d")

        // After showDeleteState a click on the collect button removes the picture, emptying the
        // collected list.
        again.showDeleteState()
        again.binding.collectBtn.performClick()
        assertTrue(DataParseModel.collected().isEmpty())
    }
}
