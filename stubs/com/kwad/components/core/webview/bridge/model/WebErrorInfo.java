// Stand-in for the ad SDK's WebErrorInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebErrorInfo extends BaseJsonModel {
    public String errorType;
    public int errorCode;
    public String errorReason;
    public int statusCode;
}
