// Stand-in for the ad SDK's AppPackageParam model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.jshandler.apppackage;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AppPackageParam extends BaseJsonModel {
    public String packageName;
}
