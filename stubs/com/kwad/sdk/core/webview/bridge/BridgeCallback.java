// Stand-in for the ad SDK's JS bridge answer (outside code): a model on success, a code and message on error.
package com.kwad.sdk.core.webview.bridge;

import com.kwad.sdk.core.JsonModel;

public interface BridgeCallback {
    void onSuccess(JsonModel result);

    void onError(int code, String msg);
}
