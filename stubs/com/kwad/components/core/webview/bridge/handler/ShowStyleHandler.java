// Stand-in for the ad SDK's ShowStyleHandler model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.bridge.handler;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ShowStyleHandler {
    public static class ShowStyleData extends BaseJsonModel {
        public int showStyle;
    }
}
