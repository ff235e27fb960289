/*
 * Shows a web page in a WebView, taking its address and header title from intent extras that
 * start() writes. Before the first load, initData attaches a JavaScript bridge under a decoded
 * name and installs both clients. It then loads the address after the view model appends device
 * parameters. The chrome client copies each page's own title into the header. The page client
 * shows the close button once history exists and decides, for each navigation, whether to load in
 * place or hand the url to another app. Back walks WebView history before leaving, and finishing
 * also closes a customer-service popup and hides the keyboard.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityCommonWebBinding
import com.quaronia.finevideo.vm.CommonWebVM
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import unnamed.ActivityHelper
import unnamed.AppLogger
import unnamed.JsBridge
import unnamed.StringDecoder

class CommonWebActivity : BaseVBActivity<ActivityCommonWebBinding, CommonWebVM>() {
    /**
     * Overwrites the intent title once a page reports its own title, so the header follows the
     * page that is showing.
     */
    private val chromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            binding.tvTitle.text = title
        }
    }

    private val pageClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The close button only makes sense once there is history to leave
            binding.ivClose.visibility =
                if (view != null && view.canGoBack()) View.VISIBLE else View.GONE
        }

        // Returning true stops the WebView from loading the url itself; only an empty url returns
        // false and gets default handling. The checks run in order. A url containing a decoded
        // marker goes to another app. One starting with either decoded prefix loads here. Anything
        // else goes to another app with CLEAR_TOP added.
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            AppLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url)
            if (url.contains(StringDecoder.decode("", ""))) {
                val data = Uri.parse(url)
                val intent = Intent(StringDecoder.decode("", ""), data)
                // NEW_TASK lets the target app open in its own task rather than on top of this
                // one.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startLink(intent)
                //表示拦截该url
                return true
            }

            if (url.startsWith(StringDecoder.decode("", "")) || url.startsWith(StringDecoder.decode("", ""))) {
                view.loadUrl(url)
                // The in-place load is passed to JSHookAop in the same way as the first load in
                // initData.
                JSHookAop.loadUrl(view, url)
                return true
            }
            val data = Uri.parse(url)
            val intent = Intent(StringDecoder.decode("", ""), data)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startLink(intent)
            // After the hand-off, a url containing this second decoded marker also steps the
            // WebView back one history entry.
            if (url.contains(StringDecoder.decode("", ""))) {
                binding.wbH5.goBack()
            }
            return true
        }
    }

    /**
     * Created once in initData; the null check keeps a single instance if initData runs again.
     */
    private var jsBridge: JsBridge? = null

    /** Opens a link the web page hands out; one that no installed app handles is left unopened. */
    private fun startLink(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }


    /**
     * Shared by the system back path and the ivBack button, so both step through page history
     * first and leave the activity only when none remains.
     */
    override fun handleBackPressed() {
        if (binding.wbH5.canGoBack()) {
            binding.wbH5.goBack()
        } else {
            super.handleBackPressed()
        }
    }

    /**
     * Runs for the close button and for back once history is exhausted, so the popup close and the
     * keyboard hide happen on each of those exits.
     */
    override fun finish() {
        super.finish()
        viewModel.closeCustomerServicePopup()
        hideKeyboard()
    }

    override fun initData() {
        ActivityHelper(this)
        // Reads back the extras that start() writes under the same decoded keys.
        val title = intent.getStringExtra(StringDecoder.decode("", ""));
        val url = intent.getStringExtra(StringDecoder.decode("", ""));
        binding.tvTitle.text = title;
        if (jsBridge == null) {
            jsBridge = JsBridge(this, binding.wbH5);
        }
        binding.wbH5.addJavascriptInterface(jsBridge!!, StringDecoder.decode("", ""));
        binding.wbH5.webChromeClient = chromeClient;
        binding.wbH5.webViewClient = pageClient
        // The stored url is the extra with device parameters appended; the same value is loaded
        // and reported just below.
        viewModel.url = viewModel.appendDeviceParams(url)
        val webView = binding.wbH5
        val loadUrl = viewModel.url!!
        webView.loadUrl(loadUrl)
        JSHookAop.loadUrl(webView, loadUrl)
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener {
            handleBackPressed()
        }
        binding.ivClose.setOnClickListener {
            finish()
        }
    }

    /**
     * Looks up the input method service by a decoded name and hides the keyboard for the root
     * view's window; flag 0 requests no special hide behaviour.
     */
    fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(StringDecoder.decode("", "")) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")

        /**
         * A null title leaves the header empty until the first page reports its own title.
         */
        fun start(activity: Activity, url: String, title: String? = null) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), url)
            intent.putExtra(StringDecoder.decode("", ""), title)
            intent.setClass(
                activity, CommonWebActivity::class.java
            )
            activity.startActivity(intent)
        }
    }
}
