// Stand-in for the ad SDK's record of ads shown (outside code): style, task type, count and time of the last one.
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AdRequestItemInfo extends BaseJsonModel {
    public int adStyle;
    public int taskType;
    public int count;
    public long timestamp;

    public AdRequestItemInfo(int adStyle, int taskType, int count, long timestamp) {
        this.adStyle = adStyle;
        this.taskType = taskType;
        this.count = count;
        this.timestamp = timestamp;
    }

    public AdRequestItemInfo() {
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
