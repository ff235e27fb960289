// Stand-in for the ad SDK's LiveStatusRequest model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.livestatus;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class LiveStatusRequest extends BaseJsonModel {
    public int showLiveStatus;
    public int showLiveStyle;
}
