/*
 * Runs the Show product's main activity against an in-process ApiBackend and follows two flows. In
 * the first, a listed wallpaper is chosen and set. In the second, a picked local photo is handed
 * back, and then the bottom navigation is switched to the matting list. Clicks only record the
 * intents they start; each test reads them from the application shadow with nextStartedActivity
 * and then launches or inspects them. The backend is registered before each launch and stopped
 * after each test.
 */
package com.quaronia.substitute

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.ApiBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaronia.finevideo.AppHost
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.substitute.common.SubstituteSelectMaterialActivity
import com.quaronia.substitute.product.show.page.ShowImageMattingDetailActivity
import com.quaronia.substitute.product.show.page.ShowMainActivity
import com.quaronia.substitute.product.show.page.ShowWallpaperDetailActivity
import com.quaronia.substitute.product.show.vm.ShowWallpaperDetailVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The "Show" product (alternate UI): wallpapers to set, a local photo as wallpaper, image-matting pictures. */
@RunWith(RobolectricTestRunner::class)
class ShowProductTest {
    /**
     * A getter, so each use reads the current application rather than one captured when the test
     * object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = ApiBackend()

    @After
    fun stop() {
        backend.stop()
    }

    /**
     * Resolves a view id by its resource name at runtime; an unknown name gives 0.
     */
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    private fun launchMain(): Activity {
        // The backend is registered before the activity launches, so the requests the main
        // activity makes reach it.
        AppHost.startBackend(backend)
        return AppHost.launch(Intent(app, ShowMainActivity::class.java), seconds = 1)
    }

    @Test
    fun aWallpaperOfTheListIsSet() {
        val main = launchMain()
        val list = main.findViewById<RecyclerView>(id("rv_wallpaper"))
        // Waits for the item count and for a bound holder at position 0, since the click needs a
        // laid-out item view.
        assertTrue(AppHost.idleUntil { list.adapter!!.itemCount == 6 && list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click only records the detail intent; launching it here creates the real detail
        // activity.
        val detail = AppHost.launch(shadowOf(app).nextStartedActivity, seconds = 1)
        assertEquals("designer 1", detail.findViewById<TextView>(id("tv_nick_name")).text.toString())
        detail.findViewById<View>(id("tv_btn_set_wallpaper")).performClick()
        // A ViewModelProvider on the detail activity returns the same VM instance the activity
        // uses, so its setWallpaperResult can be polled.
        val vm = ViewModelProvider(detail as ShowWallpaperDetailActivity).get(ShowWallpaperDetailVM::class.java)
        // Robolectric's wallpaper shadow can't load on SDK 35 (it names a class SDK 36 adds), so only the report is checked.
        assertTrue(AppHost.idleUntil { vm.setWallpaperResult.value != null })
    }

    @Test
    fun aPickedPhotoOpensAsWallpaperAndMattingPicturesOpenTheirDetail() {
        val main = launchMain()
        main.findViewById<View>(id("cl_select_media")).performClick()
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(SubstituteSelectMaterialActivity::class.java.name, pick.component!!.className)
        // receiveResult delivers the picker's answer to the main activity as if the picker had
        // finished with RESULT_OK and a LocalFile extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
            Intent().putExtra(SubstituteSelectMaterialActivity.EXTRA_LOCAL_FILE, LocalFile("/sdcard/a.png", 1, 1)))
        // The main activity answers that result by starting another activity whose intent carries
        // the picked path.
        val media = shadowOf(app).nextStartedActivity
        assertEquals("/sdcard/a.png", media.getStringExtra(ShowWallpaperDetailActivity.KEY_WALLPAPER_MEDIA_PATH))

        // Setting selectedItemId switches the tab the way a tap would, and the idle after it lets
        // the page change run.
        main.findViewById<BottomNavigationView>(id("main_nav_bottom")).selectedItemId = id("show_image_matting")
        AppHost.idle(1)
        val list = main.findViewById<RecyclerView>(id("rv_list"))
        assertTrue(AppHost.idleUntil { list.adapter!!.itemCount == 6 && list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(ShowImageMattingDetailActivity::class.java.name, detail.component!!.className)
        // Only the end of the URL is checked, because its start depends on the app's files
        // directory.
        assertTrue(detail.getStringExtra(ShowImageMattingDetailActivity.EXTRA_URL)!!.endsWith("/files/matting/1-1.png"))
    }
}
