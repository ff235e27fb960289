// Stand-in for the ad SDK's StatusHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class StatusHandler {
    public static class JsCallbackStatus extends BaseJsonModel {
        public int status;
    }
    public static class JsHandlerParam extends BaseJsonModel {
        public int status;
    }
}
