// Stand-in for the ad SDK's WebViewInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.data.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewInfo extends BaseJsonModel {
    public int value;
}
