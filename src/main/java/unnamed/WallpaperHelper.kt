/*
 * Manages the app's wallpaper. It keeps the chosen source file and the mute setting in an MMKV
 * store opened in multi-process mode, and applies a wallpaper either directly as a system bitmap
 * or through its own static or live wallpaper service. setWallpaper stores the settings, then
 * either refreshes an already active service of the matching kind or opens the system picker for
 * it. The running checks compare WallpaperManager.wallpaperInfo with this package. It also decides
 * whether a floating ball is shown, based on the ROM, a cached flag and ChannelConfig.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.blankj.utilcode.util.RomUtils
import com.quaronia.wallpaper.NiceLiveWallpaperService
import com.quaronia.wallpaper.NiceStaticWallpaperService
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.IOException

object WallpaperHelper {

    const val TAG = "NiceWallpaperMgr"

    /*** 设置不同进程共用的mmkv**/
    val kvStore = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE)

    const val SourceKey = "key_nice_wallpaper_source"
    const val MuteKey = "key_nice_wallpaper_mute"

    const val RequestCodeUnused = 1002
    /**
     * Both picker launches use this code, so a result handler cannot tell the static picker from
     * the live one by the code alone.
     */
    const val RequestCodeWallpaper = 1003

    /*** 当前的壁纸源**/
    var currentSource = kvStore?.decodeString(SourceKey, "") ?: ""
        private set

    /*** 当前是否已静音**/
    private var muted = kvStore?.decodeBool(MuteKey, false) ?: false

    /**
     * 启动静态壁纸
     */
    var staticWallpaperActive: Boolean = false

    /*** 当前是否是动态壁纸**/
    fun isVideoSource(source: String) : Boolean{
        // A plain substring test, so a path such as "/sd/mp4/a.jpg" also counts as video.
        return source.contains("mp4")
    }

    fun shouldShowFloatBall(): Boolean{
        // The checks run in order: a matching ROM hides the ball first, then the cached flag,
        // which defaults to true. Non-nature users always see the ball, and nature users see it
        // unless their activity channel is 62, 63, 64 or 68.
        if (isRomSupported()) return false
        val bool = DownloadCache.instance.getBoolean("wallpaperFloatBall", true)
        if (!bool) return false
        val channelConfig = ChannelConfig.instance
        if (!channelConfig.isNatureUser) return true
        return when (channelConfig.customActivityChannel) {
            ChannelConfig.ChannelType62,
            ChannelConfig.ChannelType63,
            ChannelConfig.ChannelType64,
            ChannelConfig.ChannelType68 -> false
            else -> true
        }
    }

    /** 获取 壁纸源 **/
    fun getSource(): String {
        return kvStore?.decodeString(SourceKey, "") ?: ""
    }

    /*** 设置动态壁纸的source**/
    fun setSource(source: String) {
        kvStore?.encode(SourceKey, source)
        currentSource = source
    }

    /*** 设置动态壁纸是否静音**/
    fun setMutedAndApply(mute: Boolean, context: Context) {
        setIsMuted(mute)
        NiceLiveWallpaperService.applyMute(context)
    }

    /*** 动态壁纸是否静音**/
    fun isMuted(): Boolean {
        return kvStore?.decodeBool(MuteKey, true) ?: true
    }

    /*** 设置动态壁纸是否静音**/
    fun setIsMuted(mute: Boolean) {
        kvStore?.encode(MuteKey, mute)
        muted = mute
    }

    /**
     * Each normal return path calls the callback once with the same value it returns. Exceptions
     * other than IOException escape without a callback.
     */
    fun setWallpaperFromFile(
        context: Context,
        filePath: String?,
        callback: ResultCallback2
    ): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(context)
        if (wallpaperManager != null) {
            val bitmap: Bitmap? = BitmapFactory.decodeFile(filePath)
            if (bitmap == null) {
                callback.onResult(false)
                return false
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Sets only the home-screen wallpaper from the whole bitmap (null crop) and
                    // allows backup. A result of 0 is treated as failure only when
                    // RomUtils.isVivo() holds.
                    val result = wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                    if (RomUtils.isVivo() && result == 0) {
                        callback.onResult(false)
                        return false
                    }
                } else {
                    wallpaperManager.setBitmap(bitmap)
                }
                callback.onResult(true)
                return true
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        callback.onResult(false)
        return false
    }

    /**
     * 设置动态壁纸
     * @param source  壁纸文件路径
     * @param mute 静音
     */
    fun setWallpaper(source: String, mute: Boolean = true, activity: Activity, callback: ResultCallback2) {
        // Source and mute are stored before the file check, so a missing file still replaces the
        // stored source.
        setSource(source)
        setIsMuted(mute)

        if (!File(source).exists()) {
            AppLogger.instance.warn(TAG, "壁纸文件不存在.无法设置壁纸")
            callback.onResult(false)
            return
        }

        // 3.判断壁纸类型
        if (!isVideoSource(source)) {
            // 静态壁纸
            if (isStaticServiceRunning(activity)) {
                AppLogger.instance.warn(TAG, "静态壁纸服务正在运行, 修改壁纸内容")
                staticWallpaperActive = true;
                // The running static service is not restarted, and success is reported at once.
                callback.onResult(true)
                return
            } else {
                // When a picker is opened, the callback is not invoked here; the outcome comes
                // back as an activity result with RequestCodeWallpaper.
                activity.startStaticWallpaperPicker()
            }
        } else {
            // 动态壁纸
            if (isLiveServiceRunning(activity)) {
                AppLogger.instance.warn(TAG, "壁纸服务正在运行, 修改壁纸内容")
                try {
                    NiceLiveWallpaperService.refresh(activity)
                    callback.onResult(true)
                } catch (e: Exception) {
                    AppLogger.instance.error(TAG, "修改壁纸异常. e = $e")
                    callback.onResult(false)
                }
                return
            } else {
                activity.startLiveWallpaperPicker()
            }
        }
    }

    /*** 静态壁纸服务是否正在运行中**/
    fun isStaticServiceRunning(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo
        // Null means no wallpaper service is active, for example when a plain image is set. Both
        // the class name and the package must match.
        return info != null
                && NiceStaticWallpaperService::class.java.name == info.serviceName
                && context.packageName == info.packageName
    }


    /*** 动态壁纸服务是否正在运行中**/
    fun isLiveServiceRunning(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo
        return info != null
                && NiceLiveWallpaperService::class.java.name == info.serviceName
                && context.packageName == info.packageName
    }

    //清除壁纸服务
    @Throws(IOException::class)
    fun clearWallpaper(activity: Activity) {
        // Clears only when the live service is active; the static service and plain bitmaps are
        // left in place.
        if(isLiveServiceRunning(activity)) {
            WallpaperManager.getInstance(activity).clear();
        }
    }

    /**
     * 调起更改静态壁纸界面
     */
    fun Activity.startStaticWallpaperPicker() {
        // The static wallpaper is itself a wallpaper service, so the same change-live-wallpaper
        // action is used, pointing at its component.
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(this, NiceStaticWallpaperService::class.java)
        )
        try {
            startActivityForResult(intent, RequestCodeWallpaper)
        } catch (ex: java.lang.Exception) {
            // A failed launch is only logged, and setWallpaper does not report it to its callback.
            AppLogger.instance.error(TAG, "启动壁纸服务. e = $ex")
        }

    }

    /**
     * 调起更改动态壁纸界面
     */
    fun Activity.startLiveWallpaperPicker() {
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(this, NiceLiveWallpaperService::class.java)
        )
        try {
            startActivityForResult(intent, RequestCodeWallpaper)
        } catch (ex: java.lang.Exception) {
            AppLogger.instance.error(TAG, "启动壁纸服务. e = $ex")
        }
    }

    fun isRomSupported(): Boolean{
        return RomUtils.isVivo() || RomUtils.isHuawei() || Build.BRAND.equals("honor",true)
    }
}
