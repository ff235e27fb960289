// Stand-in for the ad SDK's WebViewXModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.bridge.handler.result;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewXModel extends BaseJsonModel {
    public boolean flag;
    public int value;
}
