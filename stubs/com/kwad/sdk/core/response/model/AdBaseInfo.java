// Stand-in for the ad SDK's AdBaseInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AdBaseInfo extends BaseJsonModel {
    public long posId;
    public int adStyle;
    public boolean isRealAd;
    public long timestamp;
    public int adSource;
    public int interval;
}
