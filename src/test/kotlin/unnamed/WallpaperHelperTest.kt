/*
 * Checks that a wallpaper path with no file behind it reports one failure, is still recorded as
 * the source, and starts no activity for a result.
 */
package unnamed

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallpaperHelperTest {
    /**
     * Collects each onResult value in order, so the assertion also proves that the callback fired
     * exactly once.
     */
    private val results = mutableListOf<Boolean>()
    private val callback = object : ResultCallback2 {
        override fun onResult(success: Boolean) {
            results += success
        }
    }

    @Test
    fun aMissingFileFailsButIsKeptAsTheSourceAndNoPickerOpens() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WallpaperHelper.setWallpaper("/no/such/clip.mp4", true, activity, callback)
        assertEquals(listOf(false), results)
        assertEquals("/no/such/clip.mp4", WallpaperHelper.getSource())
        // A null next started activity means no picker was launched.
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult)
    }
}
