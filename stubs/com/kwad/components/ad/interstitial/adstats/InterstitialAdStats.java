// Stand-in for the ad SDK's InterstitialAdStats model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.interstitial.adstats;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class InterstitialAdStats extends BaseJsonModel {
    public long timestamp;
    public int count;
}
