// Stand-in for the ad SDK's JsTextRequest model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.jstext;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsTextRequest extends BaseJsonModel {
    public String text;
}
