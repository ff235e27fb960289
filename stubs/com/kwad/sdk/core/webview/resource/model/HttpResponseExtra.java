// Stand-in for the ad SDK's HttpResponseExtra model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.webview.resource.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class HttpResponseExtra extends BaseJsonModel {
    public String mimeType;
    public String encoding;
    public String status;
    public String reason;
}
