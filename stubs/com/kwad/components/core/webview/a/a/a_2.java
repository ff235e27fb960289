// Stand-in for the ad SDK's a_2 model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.a.a;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class a_2 extends BaseJsonModel {
    public String url;
    public String packageName;
}
