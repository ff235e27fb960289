// Stand-in for the ad SDK's WebViewStatusResult model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.bridge.handler.status;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebViewStatusResult extends BaseJsonModel {
    public int status;
    public int errorCode;
    public String errorMsg;
}
