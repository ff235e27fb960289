// Stand-in for the ad SDK's ThreadConfig model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.threads;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ThreadConfig extends BaseJsonModel {
    public String name;
    public int corePoolSize;
    public int maxPoolSize;
    public int queueSize;
    public int priority;
    public long delay;
    public long period;
    public long interval;
    public int count;
    public long timeout;
    public int type;
}
