// Stand-in for the ad SDK's WebViewPageInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.page;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewPageInfo extends BaseJsonModel {
    public String url;
    public String title;
    public String params;
}
