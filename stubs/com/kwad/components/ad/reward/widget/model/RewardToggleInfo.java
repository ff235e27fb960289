// Stand-in for the ad SDK's RewardToggleInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward.widget.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardToggleInfo extends BaseJsonModel {
    public boolean enabled;
}
