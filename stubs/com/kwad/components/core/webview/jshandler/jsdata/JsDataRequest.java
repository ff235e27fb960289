// Stand-in for the ad SDK's JsDataRequest model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.jsdata;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsDataRequest extends BaseJsonModel {
    public String data;
}
