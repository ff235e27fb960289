// Stand-in for the ad SDK's WebStatusHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebStatusHandler {
    public static class StatusInfo extends BaseJsonModel {
        public int statusCode;
    }
}
