// Stand-in for the ad SDK's SdkInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.info.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class SdkInfo extends BaseJsonModel {
    public String sdkVersion;
    public long timestamp;
    public long startTime;
    public long endTime;
    public String appName;
    public String appPackageName;
    public String appVersionName;
}
