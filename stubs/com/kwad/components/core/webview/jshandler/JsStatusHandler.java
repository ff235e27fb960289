// Stand-in for the ad SDK's JsStatusHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsStatusHandler {
    public static class JsStatus extends BaseJsonModel {
        public int status;
        public String errorMsg;
    }
}
