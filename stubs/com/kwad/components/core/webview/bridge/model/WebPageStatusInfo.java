// Stand-in for the ad SDK's WebPageStatusInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class WebPageStatusInfo extends BaseJsonModel {
    public int statusCode;
    public boolean pageLoaded;
    public boolean pageError;
}
