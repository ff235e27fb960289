// Stand-in for the ad SDK's WebRequestHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.webview.request;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebRequestHandler {
    public static class RequestParams extends BaseJsonModel {
        public String url;
        public String method;
        public String params;
    }
}
