// Stand-in for the ad SDK's RewardModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardModel extends BaseJsonModel {
    public long value;
    public int extra;
}
