// Stand-in for the ad SDK's JsDataArgsRequest model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.jsdataargs;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsDataArgsRequest extends BaseJsonModel {
    public String data;
}
