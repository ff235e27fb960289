// Stand-in for the ad SDK's CrashMonitorInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.crash.online.monitor.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class CrashMonitorInfo extends BaseJsonModel {
    public String appId;
    public String tag;
    public String key;
    public String value;
    public String message;
    public String detail;
    public String extra;
}
