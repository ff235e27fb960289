// Stand-in for the ad SDK's CrashInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.crash.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class CrashInfo extends BaseJsonModel {
    public int type;
    public String processName;
    public int pid;
    public String threadName;
    public String exceptionName;
    public String version;
    public String stackTrace;
    public String deviceModel;
}
