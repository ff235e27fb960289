package unnamed

import android.app.Application
import android.content.pm.ApplicationInfo
import com.blankj.utilcode.util.AppUtils

/**
 * Starts the ad SDK for the app: one full setup (AdSdkFacade.init) with the app's name, its debug flag, and whether
 * the privacy terms allow collecting device facts. Whether the user came without an ad (a nature user) goes to the
 * SDK as its user tag, which a later call updates.
 */
object AdSdkInitializer {

    @JvmStatic
    fun init(application: Application, natureUser: Boolean) {
        AdSdkFacade.withUserTag(natureUser.toString())
        val debuggable = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        AdSdkFacade.init(
            application,
            SdkConfig().debug(debuggable).appName(AppUtils.getAppName())
                .infoCollectEnabled(PrivacyConfig.getInstance().isAgreed())
        )
    }
}
