// Stand-in for the ad SDK's RewardData model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward.data;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardData extends BaseJsonModel {
    public long duration;
    public int count;
}
