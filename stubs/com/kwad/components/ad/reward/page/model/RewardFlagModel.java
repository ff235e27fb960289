// Stand-in for the ad SDK's RewardFlagModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward.page.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardFlagModel extends BaseJsonModel {
    public boolean enabled;
}
