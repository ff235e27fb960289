// Stand-in for the ad SDK's SplashWebMonitorInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.splashscreen.monitor;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class SplashWebMonitorInfo extends BaseJsonModel {
    public String event;
    public int status;
    public String url;
    public String sceneId;
    public long durationMs;
    public int timeType;
}
