// Stand-in for the ad SDK's MonitorConfig model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.crash.online.monitor.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class MonitorConfig extends BaseJsonModel {
    public MonitorInfo monitorInfo;
}
