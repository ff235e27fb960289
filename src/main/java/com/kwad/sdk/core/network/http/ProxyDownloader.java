/*
 * Downloads a URL into an OutputStream through an AdHttpProxy held in a static field, created on
 * the first call. AdHttpProxyFactory supplies it when DownloadConfigService reports the proxy
 * enabled, otherwise a DefaultHttpProxy is used. Failures come back as a false return with the
 * exception message stored in a DownloadResult.
 */
package com.kwad.sdk.core.network.http;

import android.util.Log;

import com.kwad.framework.build.BuildSwitch;
import com.kwad.sdk.AdHttpProxyFactory;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.network.proxy.DefaultHttpProxy;
import com.kwad.sdk.core.network.proxy.NetworkHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.modules.DownloadConfigService;

import java.io.OutputStream;

import unnamed.StringDecoder;

public final class ProxyDownloader {
    /**
     * Set once and never reset, so a later change of the config setting does not change the proxy
     * in use.
     */
    private static AdHttpProxy httpProxy;

    private static boolean isProxyEnabled() {
        DownloadConfigService downloadConfigService = ServiceProvider.get(DownloadConfigService.class);
        // A missing service counts as disabled.
        return downloadConfigService != null && downloadConfigService.isProxyEnabled();
    }

    /**
     * downloadResult is only written when an Exception is caught, so it must be non-null for
     * failures to be reported. Errors are not caught and propagate.
     */
    public static boolean download(String url, OutputStream outputStream, DownloadResult downloadResult,
                                   long retryInterval, AdHttpResponseListener responseListener) {
        boolean isProxyEnabled = isProxyEnabled();
        if (httpProxy == null) {
            AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isProxyEnabled);
            // The proxy is chosen once and reused for later downloads
            httpProxy = isProxyEnabled ? AdHttpProxyFactory.createHttpProxy() : new DefaultHttpProxy();
        }
        if (BuildSwitch.isDebug) {
            if (httpProxy instanceof NetworkHttpProxy) {
                AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
        try {
            AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + retryInterval + StringDecoder.decode("", "") + url);
            httpProxy.downloadUrlToStream(url, outputStream, retryInterval, responseListener);
            return true;
        } catch (Exception e) {
            AdLogger.d(StringDecoder.decode("", ""), Log.getStackTraceString(e));
            downloadResult.msg = e.getMessage();
            return false;
        }
    }

    public static final class DownloadResult {
        public String msg;
    }
}
