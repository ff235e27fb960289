// Stand-in for the ad SDK's ThreadConfig2 model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.threads;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ThreadConfig2 extends BaseJsonModel {
    public int threshold;
    public int maxCount;
    public long interval;
}
