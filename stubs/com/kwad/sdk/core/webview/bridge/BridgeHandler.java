// Stand-in for the ad SDK's JS bridge handler contract (outside code): a handler answers the page's calls of its key.
package com.kwad.sdk.core.webview.bridge;

public interface BridgeHandler {
    String getKey();

    void fetchData(String data, BridgeCallback callback);

    void onDestroy();
}
