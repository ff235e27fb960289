// Stand-in for the ad SDK's a model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.aq;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class a extends BaseJsonModel {
    public int id;
    public int status;
}
