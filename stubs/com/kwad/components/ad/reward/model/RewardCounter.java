// Stand-in for the ad SDK's RewardCounter model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardCounter extends BaseJsonModel {
    public int primaryCount;
    public int secondaryCount;
}
