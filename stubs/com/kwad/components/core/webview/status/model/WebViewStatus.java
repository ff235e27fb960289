// Stand-in for the ad SDK's WebViewStatus model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.status.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewStatus extends BaseJsonModel {
    public int statusCode;
}
