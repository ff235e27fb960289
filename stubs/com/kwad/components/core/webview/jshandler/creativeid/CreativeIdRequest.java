// Stand-in for the ad SDK's CreativeIdRequest model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.creativeid;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class CreativeIdRequest extends BaseJsonModel {
    public long creativeId;
}
