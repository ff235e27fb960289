// Stand-in for the ad SDK's JsStatusModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.status;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsStatusModel extends BaseJsonModel {
    public int status;
}
