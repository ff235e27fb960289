// Stand-in for the ad SDK's RewardNameModel model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward.view.name;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardNameModel extends BaseJsonModel {
    public String name;
}
