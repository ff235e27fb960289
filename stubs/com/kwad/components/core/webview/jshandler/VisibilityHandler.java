// Stand-in for the ad SDK's VisibilityHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class VisibilityHandler {
    public static class VisibilityInfo extends BaseJsonModel {
        public int visibility;
    }
}
