// Stand-in for the ad SDK's WebViewAdInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewAdInfo extends BaseJsonModel {
    public boolean enabled;
    public int type;
    public int status;
    public int pageType;
    public WebViewJsonModel webViewModel;
    public boolean skipable;
    public long creativeId;
    public String pageUrl;
    public int loadMode;
    public int adStyle;
    public boolean allowSwitch;
}
