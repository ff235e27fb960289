package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.blankj.utilcode.util.Utils

/**
 * The app's name and version and the device id. The device id is read only after [init], which the
 * app calls once the privacy terms allow it; before that it is empty.
 */
object AppNames {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun init(context: Context?) {
        if (context != null) initialized = true
    }

    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun appName(context: Context): String = getAppName(context)

    @JvmStatic
    fun getVersionName(context: Context = Utils.getApp()): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** The version name and code, as "name(code)". */
    @JvmStatic
    fun getVersionInfo(context: Context): String = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        "${info.versionName.orEmpty()}(${androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(info)})"
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        if (!initialized) return ""
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }
}
