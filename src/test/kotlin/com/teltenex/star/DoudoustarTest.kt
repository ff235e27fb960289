/*
 * Exercises the star app's two tabs end to end, along with its picture-saving path. The first test
 * goes from the banner's detail button to a star's page. It then switches to tab 2, opens the
 * second picture of the first row and saves it with storage permission granted, waiting for the
 * success toast. The second test swaps in a media provider that refuses inserts and checks that
 * saving shows no toast at all. Started activities are read from the application shadow and
 * launched by hand with AppHost.
 */
package com.teltenex.star

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppHost
import com.teltenex.star.page.tab1.DoudoustarTab1DetailActivity
import com.teltenex.star.page.tab1.bean.DoudoustarTab1Data
import com.teltenex.star.page.tab2.Doudoustartab2DetailActivity
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The star app (alternate UI): tab 1's banner opens a star's page, tab 2's pictures open one that can be saved. */
@RunWith(RobolectricTestRunner::class)
class DoudoustarTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    @Test
    fun bannerOpensTheStarShownAndTab2SavesAPicture() {
        val main = AppHost.launch(Intent(app, DoudoustarMainActivity::class.java), seconds = 1)
        val banner = main.findViewById<BannerViewPager<*>>(id("banner_view"))
        // The detail button is clicked only once the banner holds its three entries.
        assertTrue(AppHost.idleUntil { banner.data.size == 3 })
        main.findViewById<View>(id("btn_detail")).performClick()
        val detailIntent = shadowOf(app).nextStartedActivity
        // The star travels as a Serializable DoudoustarTab1Data, so it is cast back before its
        // name is read.
        assertEquals("star 1", (detailIntent.getSerializableExtra(DoudoustarTab1DetailActivity.EXTRA_DATA) as DoudoustarTab1Data).starName)
        val detail = AppHost.launch(detailIntent, seconds = 1)
        assertEquals("star 1 content", detail.findViewById<TextView>(id("tv_content")).text.toString())

        main.findViewById<View>(id("tv_tab2")).performClick()
        AppHost.idle(1)
        val rows = main.findViewById<RecyclerView>(id("recycler_view"))
        assertTrue(AppHost.idleUntil { rows.adapter!!.itemCount == 3 && rows.findViewHolderForAdapterPosition(0) != null })
        // Each row holds its own nested RecyclerView of pictures inside its item view. The extra
        // idle after this lets that inner list lay out before position 1 is used.
        val images = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(id("rv_images"))
        AppHost.idle(1)
        images.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val pictureIntent = shadowOf(app).nextStartedActivity
        // The picture is passed as a mipmap resource id, so the expected value is resolved by name
        // and compared as an int. 0 is the default getIntExtra returns when the extra is absent.
        val expected = app.resources.getIdentifier("doudoustar_star1_a", "mipmap", app.packageName)
        assertEquals(expected, pictureIntent.getIntExtra(Doudoustartab2DetailActivity.EXTRA_IMAGE, 0))
        // The permission is granted before the picture activity launches and before btn_save is
        // clicked.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picture = AppHost.launch(pictureIntent, seconds = 1)
        picture.findViewById<View>(id("btn_save")).performClick()
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == "\u4fdd\u5b58\u6210\u529f" })
    }

    /** A media store that takes no new picture. */
    class FullMediaStore : ContentProvider() {
        override fun onCreate() = true
        /**
         * ContentResolver.insert hands back the null returned here, so the caller gets no Uri to
         * write the image to.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        /**
         * The remaining overrides only satisfy ContentProvider's abstract methods.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aPictureTheGalleryRefusesIsNotReportedSaved() {
        // Registering the provider under MediaStore.AUTHORITY routes the app's media store calls
        // to it for this test.
        Robolectric.setupContentProvider(FullMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val image = app.resources.getIdentifier("doudoustar_star1_a", "mipmap", app.packageName)
        val picture = AppHost.launch(Intent(app, Doudoustartab2DetailActivity::class.java).putExtra(Doudoustartab2DetailActivity.EXTRA_IMAGE, image), seconds = 1)
        picture.findViewById<View>(id("btn_save")).performClick()
        // The assertion expects the bounded wait of idleUntil(3) to end without any toast, neither
        // success nor failure.
        assertFalse(AppHost.idleUntil(3) { ShadowToast.getTextOfLatestToast() != null })
    }
}
