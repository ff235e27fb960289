// Stand-in for the ad SDK's b model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.ar;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class b extends BaseJsonModel {
    public String appName;
    public String Wl;
    public String version;
    public int versionCode;
    public long WX;
    public String Wn;
    public String url;
    public String icon;
    public String pW;
}
