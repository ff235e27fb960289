// Stand-in for the ad SDK's WebViewCModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewCModel extends BaseJsonModel {
    public int value;
}
