// Stand-in for the ad SDK's ApkInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.scene.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ApkInfo extends BaseJsonModel {
    public String apkUrl;
    public String appName;
    public String md5;
    public String packageUrl;
    public String version;
    public String iconUrl;
    public int loadType;
    public int packageType;
    public boolean isDownloaded;
}
