// Stand-in for the ad SDK's JsParamsHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsParamsHandler {
    public static class WebViewParams extends BaseJsonModel {
        public boolean enabled;
        public String message;
        public int code;
        public com.kwad.sdk.core.webview.jsbridge.model.WebViewJsonModel webViewModel;
    }
}
