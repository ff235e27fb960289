// Stand-in for the ad SDK's ad web view (outside code): only its listener types are used in this build (by
// AdWebViewClient.ClientConfig); the view itself is not.
package com.kwad.sdk.core.webview;

public final class KsAdWebView {
    private KsAdWebView() {
    }

    public interface PageListener {
        void onPageStart();

        void onPageFinished();

        void onReceivedHttpError(int errorCode, String description, String failingUrl);
    }

    public interface UrlHandleListener {
        void onSuccess();

        void onFailed();
    }

    public interface DialDialogListener {
    }
}
