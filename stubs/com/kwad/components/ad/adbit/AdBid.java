// Stand-in for the ad SDK's AdBid model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.adbit;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class AdBid extends BaseJsonModel {
    public long creativeId;
    public long ecpm;
    public int bidEcpm;
    public String winNoticeUrl;
    public String materialId;
}
