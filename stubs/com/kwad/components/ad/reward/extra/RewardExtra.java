// Stand-in for the ad SDK's RewardExtra model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward.extra;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardExtra extends BaseJsonModel {
    public long duration;
    public int count;
}
