// Stand-in for the ad SDK's WebViewConfig model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.config.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewConfig extends BaseJsonModel {
    public int type;
}
