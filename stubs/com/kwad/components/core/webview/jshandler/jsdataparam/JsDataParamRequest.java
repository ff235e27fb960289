// Stand-in for the ad SDK's JsDataParamRequest model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.jsdataparam;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsDataParamRequest extends BaseJsonModel {
    public String data;
}
