package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * The ad SDK's switches as the app reads them: its debug mode (debug tools, logs, test mode and the test server all
 * follow it) and whether ads can be had at all.
 */
object AdConfigManager {

    @JvmStatic
    fun isLogEnabled(): Boolean = AdLog.isDebug()

    @JvmStatic
    fun isEnabled(): Boolean = AdLog.isDebug()

    @JvmStatic
    fun isTestMode(): Boolean = AdLog.isDebug()

    @JvmStatic
    fun isTestEnvironment(): Boolean = AdLog.isDebug()

    /** No ad source is ready: the app shows no ads. */
    @JvmStatic
    fun isAdDisabled(): Boolean = !AdRuntime.getInstance().isAdReady()

    /** The ad SDK's privacy and permission flow; the stand-in SDK asks for nothing, so the flow ends at once. */
    @JvmStatic
    fun checkPermissions(activity: Activity, listener: PermissionListener) {
        Handler(Looper.getMainLooper()).post { listener.onCancel() }
    }

    /** The launch config (the user's channel, nature user or not) from the ad SDK's server, which can't be had: null. */
    @JvmStatic
    fun requestLaunchConfig(type: Int, callback: (LaunchResult?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(null) }
    }

    /** The ad SDK's page where the user cancels the account. */
    @JvmStatic
    fun openAccountCancellation(activity: Activity) = AdSdkFacade.openLogoutPage(activity)
}
