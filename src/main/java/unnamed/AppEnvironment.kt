package unnamed

import android.content.pm.ApplicationInfo
import com.blankj.utilcode.util.Utils

/**
 * The server environment the app's web pages point at: release (the default), test or dev, kept in
 * [DownloadCache] under [KEY].
 */
object AppEnvironment {
    const val KEY = "appEnvironment"
    const val RELEASE = 0
    const val TEST = 1
    const val DEV = 2

    @JvmStatic
    fun current(): Int = DownloadCache.getInt(KEY, RELEASE)

    /** Agreement pages come from the first host in the test environment. */
    @JvmStatic
    fun usesPrimaryAgreementHost(): Boolean = current() == TEST

    /** Agreement pages come from the second host in the dev environment. */
    @JvmStatic
    fun usesSecondaryAgreementHost(): Boolean = current() == DEV

    @JvmStatic
    fun envDev(): Boolean = current() == DEV

    /** Whether this build of the app is debuggable. */
    @JvmStatic
    fun isDebugEnabled(): Boolean = (Utils.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
