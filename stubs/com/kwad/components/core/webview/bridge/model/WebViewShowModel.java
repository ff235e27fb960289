// Stand-in for the ad SDK's WebViewShowModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewShowModel extends BaseJsonModel {
    public boolean firstFlag;
    public boolean secondFlag;
    public int showTime;
    public long timestamp;
}
