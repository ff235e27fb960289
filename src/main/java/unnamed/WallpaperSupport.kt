package unnamed

import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils

/** Whether the device can run live wallpapers. */
object WallpaperSupport {
    @JvmStatic
    fun isLiveWallpaperSupported(): Boolean =
        Utils.getApp().packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)
}
