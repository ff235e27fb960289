// Stand-in for the ad SDK's LoadTypeRequest model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.loadtype;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class LoadTypeRequest extends BaseJsonModel {
    public int loadType;
}
