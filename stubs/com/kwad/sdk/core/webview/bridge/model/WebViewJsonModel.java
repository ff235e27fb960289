// Stand-in for the ad SDK's WebViewJsonModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewJsonModel extends BaseJsonModel {
    public int code;
    public String text;
    public ElementBounds bounds;
}
