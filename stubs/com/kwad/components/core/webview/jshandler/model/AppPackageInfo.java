// Stand-in for the ad SDK's AppPackageInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AppPackageInfo extends BaseJsonModel {
    public String packageName;
}
