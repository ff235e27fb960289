// Stand-in for the ad SDK's WebViewActionInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewActionInfo extends BaseJsonModel {
    public String action;
    public int actionType;
    public int subType;
    public String extraData;
}
