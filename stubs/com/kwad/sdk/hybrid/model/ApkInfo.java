// Stand-in for the ad SDK's offline web package description (outside code): where a package comes from and goes.
package com.kwad.sdk.hybrid.model;

public class ApkInfo {
    public String packageName;
    public String versionCode;
    public String version;
    public String packageUrl;
    public String downloadPath;
    public String sceneId;
    public int loadType;
    private long downloadStartTime;

    public long getStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long time) {
        downloadStartTime = time;
    }
}
