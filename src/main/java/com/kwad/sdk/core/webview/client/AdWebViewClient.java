/*
 * Routes navigation and page events of an ad WebView according to a ClientConfig, on top of the
 * cache-backed request interception of HybridWebViewClient. setClientConfig must be called with a
 * non-null config before use, since it also switches hybrid loading from the config's cacheEnabled
 * flag. shouldOverrideUrlLoading blocks loads when the config is missing or its time window has
 * lapsed. It then lets handleCustomUrl decide whether to launch an Intent, hand the URL to
 * AdWebService and report the result, or let the WebView load it. Page start, finish and error are
 * recorded under mUniqueId through WebViewLoadReporter and passed on to the config's PageListener.
 */
package com.kwad.sdk.core.webview.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.ReportParams;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.KsAdWebView;
import com.kwad.sdk.core.webview.offline.WebViewLoadReporter;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.AdWebService;

import unnamed.StringDecoder;

public class AdWebViewClient extends HybridWebViewClient {
    /**
     * Null until setClientConfig; every read checks for null, and a null config makes
     * shouldOverrideUrlLoading swallow every navigation.
     */
    private ClientConfig clientConfig;

    /**
     * Returns true when the URL was consumed here and false when the WebView should load it; any
     * exception, including one from a null url, is logged and yields false.
     */
    private boolean handleCustomUrl(String str) {
        try {
            // URLs with either of these two prefixes are left for the WebView, returning false
            // before any other check.
            if (!str.startsWith(StringDecoder.decode("", "")) && !str.startsWith(StringDecoder.decode("", ""))) {
                if (!str.startsWith(StringDecoder.decode("", "")) && !str.startsWith(StringDecoder.decode("", ""))) {
                    ClientConfig clientConfig = this.clientConfig;
                    // Without a config or with interception off, the URL goes back to the WebView
                    // instead of to AdWebService.
                    if (clientConfig == null || !clientConfig.isHybridInterceptEnabled()) {
                        return false;
                    }
                    int handleUrl = ServiceProvider.get(AdWebService.class).handleUrl(this.clientConfig.getContext(), str);
                    // A handleUrl result of 1 means the URL was opened: the listener is told,
                    // success is reported with type 2, and the URL is consumed.
                    if (handleUrl == 1) {
                        if (this.clientConfig.getErrorListener() != null) {
                            this.clientConfig.getErrorListener().onSuccess();
                        }
                        AdReportManager.reportUrlOpenSuccess(this.clientConfig.getAdTemplate(), "", 2, null);
                        return true;
                    } else if (this.clientConfig.getErrorListener() != null) {
                        this.clientConfig.getErrorListener().onFailed();
                    }
                    if (handleUrl == -1) {
                        AdReportManager.reportUrlOpenFailure(this.clientConfig.getAdTemplate(), "", 2, null);
                        return true;
                    }
                    return true;
                } else {
                    // The Intent uses a fixed action with the URL as data; when the config is null
                    // nothing starts, but the URL is still consumed.
                    Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(str));
                    ClientConfig clientConfig2 = this.clientConfig;
                    if (clientConfig2 != null) {
                        clientConfig2.getContext().startActivity(intent);
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            AdLogger.printStackTrace(e);
            return false;
        }
    }

    public final ClientConfig getClientConfig() {
        return this.clientConfig;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        WebViewLoadReporter.recordLoadTag(this.mUniqueId, StringDecoder.decode("", ""));
        ClientConfig clientConfig = this.clientConfig;
        if (clientConfig == null || clientConfig.getPageListener() == null) {
            return;
        }
        this.clientConfig.getPageListener().onPageFinished();
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        WebViewLoadReporter.recordLoadTag(this.mUniqueId, StringDecoder.decode("", ""));
        ClientConfig clientConfig = this.clientConfig;
        if (clientConfig == null || clientConfig.getPageListener() == null) {
            return;
        }
        this.clientConfig.getPageListener().onPageStart();
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, int errorCode, String str, String str2) {
        super.onReceivedError(webView, errorCode, str, str2);
        AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorCode);
        ClientConfig clientConfig = this.clientConfig;
        if (clientConfig != null && clientConfig.getPageListener() != null) {
            this.clientConfig.getPageListener().onReceivedHttpError(errorCode, str, str2);
        }
        WebViewLoadReporter.reportFailure(str2, str);
    }

    @Override // android.webkit.WebViewClient
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // Returning true tells the WebView the lost renderer was handled, which keeps the app
        // process alive; only crashes on API 26 and later are claimed here, other cases go to the
        // default handling.
        return (Build.VERSION.SDK_INT >= 26 && (renderProcessGoneDetail != null && renderProcessGoneDetail.didCrash())) || super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    /**
     * The config must be non-null, since it is read at once; its isCacheEnabled value feeds
     * setNeedHybridLoad, so turning the cache off also stops cached responses in
     * shouldInterceptRequest.
     */
    public final void setClientConfig(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
        setNeedHybridLoad(clientConfig.isCacheEnabled());
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        AdLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + str);
        WebViewLoadReporter.recordLoadTag(this.mUniqueId, StringDecoder.decode("", ""));
        ClientConfig clientConfig = this.clientConfig;
        // Order matters: a null or expired config returns true before handleCustomUrl runs, so the
        // load is cancelled and nothing is launched.
        if (clientConfig == null || !clientConfig.isCacheValid() || handleCustomUrl(str)) {
            return true;
        }
        // Only URLs neither blocked nor consumed reach the default handling, which lets the
        // WebView load them.
        return super.shouldOverrideUrlLoading(webView, str);
    }

    /**
     * The same id tags load records here and keys cached responses in HybridWebViewClient.
     */
    public final void setUniqueId(String str) {
        this.mUniqueId = str;
    }

    /**
     * Chainable settings for one ad page: each setter returns this, except setLastUpdateTime,
     * which returns nothing.
     */
    public static final class ClientConfig {
        private AdTemplate mAdTemplate;
        private final Context mContext;
        private KsAdWebView.UrlHandleListener errorListener;
        private ReportParams.ClientParams mData;
        private KsAdWebView.DialDialogListener mDialDialogListener;
        private KsAdWebView.PageListener pageListener;
        private boolean loadingEnabled = true;
        /**
         * Checked by handleCustomUrl before a URL is passed to AdWebService.
         */
        private boolean hybridInterceptEnabled = true;
        /**
         * Read by setClientConfig to switch hybrid loading on the client.
         */
        private boolean cacheEnabled = true;
        private boolean needClientParams = false;
        private boolean timeLimited = false;
        /**
         * Validity window in milliseconds that isCacheValid applies when a time limit is on.
         */
        private long timeoutMillis = 600;
        /**
         * 0 means never updated, which isCacheValid treats as invalid under a time limit.
         */
        private long lastUpdateTime = 0;

        public ClientConfig(Context context) {
            this.mContext = context;
        }

        private boolean isTimeLimited() {
            return this.timeLimited;
        }

        public final ClientConfig enableTimeLimit(boolean enabled) {
            this.timeLimited = enabled;
            return this;
        }

        public final AdTemplate getAdTemplate() {
            return this.mAdTemplate;
        }

        public final ReportParams.ClientParams getClientParams() {
            return this.mData;
        }

        public final Context getContext() {
            return this.mContext;
        }

        public final KsAdWebView.PageListener getPageListener() {
            return this.pageListener;
        }

        public final boolean isCacheEnabled() {
            return this.cacheEnabled;
        }

        // Without a time limit always valid; otherwise only within timeoutMillis after the last update.
        public final boolean isCacheValid() {
            if (isTimeLimited()) {
                long currentTimeMillis = System.currentTimeMillis();
                long lastUpdate = this.lastUpdateTime;
                // E.g. with lastUpdateTime 1000: at now 1500 the gap is 500, not over 600, so
                // valid; at 1700 the gap is 700, so invalid and navigation is blocked.
                return lastUpdate > 0 && currentTimeMillis - lastUpdate <= this.timeoutMillis;
            }
            return true;
        }

        public final boolean isClientParamsRequired() {
            return this.needClientParams;
        }

        public final boolean isHybridInterceptEnabled() {
            return this.hybridInterceptEnabled;
        }

        public final boolean isLoadingEnabled() {
            return this.loadingEnabled;
        }

        public final ClientConfig requireClientParams(boolean enabled) {
            this.needClientParams = true;
            return this;
        }

        public final ClientConfig setAdTemplate(AdTemplate adTemplate) {
            this.mAdTemplate = adTemplate;
            return this;
        }

        public final ClientConfig setClientParams(ReportParams.ClientParams clientParams) {
            this.mData = clientParams;
            return this;
        }

        public final ClientConfig setDialDialogListener(KsAdWebView.DialDialogListener listener) {
            this.mDialDialogListener = listener;
            return this;
        }

        public final ClientConfig setErrorListener(KsAdWebView.UrlHandleListener listener) {
            this.errorListener = listener;
            return this;
        }

        public final ClientConfig setHybridInterceptEnabled(boolean enabled) {
            this.hybridInterceptEnabled = enabled;
            return this;
        }

        /**
         * Sets the reference point for isCacheValid, which compares it with
         * System.currentTimeMillis, so it must be in the same milliseconds.
         */
        public final void setLastUpdateTime(long time) {
            this.lastUpdateTime = time;
        }

        public final ClientConfig setLoadingEnabled(boolean enabled) {
            this.loadingEnabled = enabled;
            return this;
        }

        public final ClientConfig setPageListener(KsAdWebView.PageListener listener) {
            this.pageListener = listener;
            return this;
        }

        public final KsAdWebView.UrlHandleListener getErrorListener() {
            return this.errorListener;
        }

        public final KsAdWebView.DialDialogListener getDialDialogListener() {
            return this.mDialDialogListener;
        }
    }
}
