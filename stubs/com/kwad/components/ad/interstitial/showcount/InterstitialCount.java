// Stand-in for the ad SDK's InterstitialCount model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.interstitial.showcount;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class InterstitialCount extends BaseJsonModel {
    public long showTime;
    public int showCount;
}
