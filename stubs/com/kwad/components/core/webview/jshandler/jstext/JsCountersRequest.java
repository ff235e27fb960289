// Stand-in for the ad SDK's JsCountersRequest model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.jstext;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class JsCountersRequest extends BaseJsonModel {
    public int firstCount;
    public int secondCount;
    public int thirdCount;
}
