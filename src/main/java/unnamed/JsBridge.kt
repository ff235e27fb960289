/*
 * Exposes host actions to JavaScript in a WebView: page scripts can call the @JavascriptInterface
 * methods, while the remaining methods are helpers. These calls arrive on a WebView background
 * thread, so reload and doClose wrap their work in post from BaseJsBridge. The other methods act
 * directly, using getHostActivity and toast from the same base class. Results reach the page as
 * return values or as console messages.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.ddxq.star.R
import com.google.gson.Gson
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.ui.activity.VipActivity
import org.json.JSONObject
import java.net.URISyntaxException

class JsBridge constructor(
    context: AppCompatActivity,
    private val webView: WebView
) : BaseJsBridge(context, webView) {

    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val TYPE_4 = 4
    }

    var callback: Callback? = null

    private fun reloadWebView() {
        webView?.reload()
    }

    @JavascriptInterface
    fun reload(msg: JSONObject) {
        // The msg argument is ignored; the WebView is reloaded inside post rather than on the
        // calling bridge thread.
        post { reloadWebView() }
    }

    @JavascriptInterface
    fun finishSelf() {
        getHostActivity()?.finish()
    }

    /**
     * RESULT_OK is set only when the launching intent has the common_h5_need_result extra set to
     * true. Otherwise the activity finishes with the result it already had, which defaults to
     * RESULT_CANCELED.
     */
    private fun finishWithResult() {
        if (getHostActivity().intent.getBooleanExtra(
                "common_h5_need_result", false
            )
        ) {
            getHostActivity().setResult(Activity.RESULT_OK)
        }
        getHostActivity().finish()
    }

    @JavascriptInterface
    fun doClose() {
        post { finishWithResult() }
    }

    @JavascriptInterface
    fun doShare(title: String, desc: String, imgUrl: String, href: String) {
    }

    @JavascriptInterface
    fun isAppInstalled(packageName: String): Boolean {
        return AppUtils.isAppInstalled(packageName)
    }

    @JavascriptInterface
    fun getAppVersionCode(packageName: String): Int {
        // Any exception from the lookup reaches the page as -1.
        return try {
            AppUtils.getAppVersionCode(packageName)
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Writes msg to the page console; the null callback discards the script's result.
     */
    private fun logToWebConsole(msg: String) {
        webView.evaluateJavascript("console.log('$msg')", null)
    }

    @JavascriptInterface
    fun trackEvent(eventName: String, propertyJson: String) {
        // A propertyJson that does not parse as a JSON object is not tracked; a parse-error
        // message is logged to the page console instead.
        try {
            val jsonObject = JSONObject(propertyJson)
            TrackReporter.track(eventName, jsonObject)
        } catch (e: Exception) {
            logToWebConsole("埋点属性解析json有误")
        }
    }

    @JavascriptInterface
    fun getRequestPayload(): String {
        // Serialises a freshly built BaseRequestData with Gson, so the page receives whatever
        // fields its constructor fills.
        val requestData = BaseRequestData()
        return Gson().toJson(requestData)
    }

    /**
     * Parses an intent: URI, optionally restricts it to Package and starts it only if an activity
     * resolves it. It returns true only when startActivity was called. It returns false when
     * nothing matches or any exception is thrown, and NEW_TASK allows a non-activity context.
     */
    private fun openScheme(
        context: Context,
        schemeUrl: String?,
        Package: String?
    ): Boolean {
        try {
            val intent: Intent
            intent = Intent.parseUri(schemeUrl, Intent.URI_INTENT_SCHEME)
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            if (!TextUtils.isEmpty(Package)) {
                intent.setPackage(Package)
            }
            val resolveInfo =
                context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            return if (resolveInfo != null) {
                context.startActivity(intent)
                true
            } else {
                false
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @JavascriptInterface
    fun copyEmailAddress(email: String): Boolean {
        // An empty string returns false and does nothing; otherwise the text is copied, a success
        // toast is shown and true is returned.
        if (!TextUtils.isEmpty(email)) {
            copyToClipboard(email)
            toast(R.string.toast_copy_success)
            return true
        }

        return false
    }

    private fun copyToClipboard(content: String) {
        getHostActivity()?.let {
            val clipboard = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("FineVideo", content)
            clipboard.setPrimaryClip(clipData)
        }
    }

    /**
     * 跳转到Vip界面
     */
    @JavascriptInterface
    fun launchVipPage(trackSource: String, orderSource: String) {
        getHostActivity()?.run {
            // Passes both source strings to VipActivity as extras.
            val intent = Intent(getHostActivity(), VipActivity::class.java)
            intent.putExtra("key_track_source", trackSource)
            intent.putExtra("key_order_source", orderSource)
            startActivity(intent)
        }
    }

    /**
     * app用户反馈界面
     */
    @JavascriptInterface
    fun launchUserFeedBack() {
        getHostActivity()?.let {
            FeedbackLauncher.launch(it)
        }
    }

    @JavascriptInterface
    fun showToast(toastMsg: String, showLong: Boolean) {
        if (showLong) {
            ToastUtils.showLong(toastMsg)
        } else ToastUtils.showShort(toastMsg)
    }

   @JavascriptInterface
    fun close(msg: JSONObject) {
        getHostActivity()?.finish()
    }


    interface Callback {
        fun onResponse(msg: EventMessage2<*>)
    }
}
