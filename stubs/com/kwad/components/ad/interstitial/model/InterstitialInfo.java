// Stand-in for the ad SDK's InterstitialInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.interstitial.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class InterstitialInfo extends BaseJsonModel {
    public long recordTime;
    public int showCount;
    public int limitCount;
}
