/*
 * Bridge handler that fails every fetch and keeps no state, so its destroy hook has nothing to
 * release.
 */
package com.kwad.sdk.core.webview.bridge;

import androidx.annotation.NonNull;

import unnamed.StringDecoder;

/**
 * Answers every call with an error.
 */
public final class ErrorHandler implements BridgeHandler {
    @Override
    @NonNull
    public final String getKey() {
        return "";
    }

    @Override
    public final void fetchData(String str, @NonNull BridgeCallback callback) {
        // The request string is ignored, and the caller always gets code -1.
        callback.onError(-1, StringDecoder.decode("", ""));
    }

    @Override
    public final void onDestroy() {
    }
}
