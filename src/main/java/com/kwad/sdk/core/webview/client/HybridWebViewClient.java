/*
 * Serves WebView resource requests from WebCacheManager, looked up by URL and mUniqueId, when
 * hybrid loading is on and SdkConfigManager.isAutoPlayEnabled() is true. Otherwise, or when the
 * cache has no response, the request falls to WebViewClient's default, so the WebView loads it
 * itself. Both interception overloads, the URL string one and the WebResourceRequest one for API
 * 21 and later, follow the same path.
 */
package com.kwad.sdk.core.webview.client;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.webview.resource.WebCacheManager;

import unnamed.StringDecoder;

public class HybridWebViewClient extends WebViewClient {
    private boolean hybridLoadEnabled = true;
    /**
     * Empty until a subclass sets it; it is sent with each cache lookup.
     */
    public String mUniqueId = "";

    public final void setNeedHybridLoad(boolean enabled) {
        this.hybridLoadEnabled = enabled;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        if (this.hybridLoadEnabled && SdkConfigManager.isAutoPlayEnabled()) {
            AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + str);
            WebResourceResponse loadResponse = WebCacheManager.getInstance().loadResponse(str, this.mUniqueId);
            // A null response means no cached copy, so the WebView fetches the resource as usual.
            return loadResponse == null ? super.shouldInterceptRequest(webView, str) : loadResponse;
        }
        return super.shouldInterceptRequest(webView, str);
    }

    @Override
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (this.hybridLoadEnabled && SdkConfigManager.isAutoPlayEnabled()) {
            // The URL is turned into a string so this overload queries the cache exactly as the
            // other one does.
            String uri = webResourceRequest.getUrl().toString();
            AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + uri);
            WebResourceResponse loadResponse = WebCacheManager.getInstance().loadResponse(uri, this.mUniqueId);
            return loadResponse == null ? super.shouldInterceptRequest(webView, webResourceRequest) : loadResponse;
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }
}
