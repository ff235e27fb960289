// Stand-in for the ad SDK's PageInfoHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class PageInfoHandler {
    public static class JsPageInfo extends BaseJsonModel {
        public String pageUrl;
    }
}
