// Stand-in for the ad SDK's JsDataModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsDataModel extends BaseJsonModel {
    public String data;
}
