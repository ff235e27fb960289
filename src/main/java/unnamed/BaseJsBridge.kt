package unnamed

import android.webkit.WebView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/** The base of the pages' JavaScript bridges: the hosting activity, the UI thread of the page, toasts. */
open class BaseJsBridge(private val hostActivity: AppCompatActivity, private val hostWebView: WebView) {

    fun getHostActivity(): AppCompatActivity = hostActivity

    /** Runs [action] on the page's UI thread (bridge calls arrive on a WebView thread). */
    fun post(action: () -> Unit) {
        hostWebView.post(action)
    }

    fun toast(@StringRes resId: Int) = ToastUtils2.show(resId, hostActivity)
}
