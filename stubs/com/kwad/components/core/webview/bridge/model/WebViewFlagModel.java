// Stand-in for the ad SDK's WebViewFlagModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewFlagModel extends BaseJsonModel {
    public boolean enabled;
    public int type;
}
