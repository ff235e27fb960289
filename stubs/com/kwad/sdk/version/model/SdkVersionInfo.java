// Stand-in for the ad SDK's SdkVersionInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.version.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class SdkVersionInfo extends BaseJsonModel {
    public int versionCode;
    public String sdkVersion;
    public String versionExtra;
}
