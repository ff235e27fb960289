// Stand-in for the ad SDK's RewardInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward.model.info;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardInfo extends BaseJsonModel {
    public String text;
}
