// Stand-in for the ad SDK's JsAdStyleHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsAdStyleHandler {
    public static class JsAdStyleParams extends BaseJsonModel {
        public long creativeId;
        public int adStyle;
    }
}
