// Stand-in for the ad SDK's WebViewLoadInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.load.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewLoadInfo extends BaseJsonModel {
    public String url;
    public String title;
    public boolean success;
}
