// Stand-in for the ad SDK's RewardTimeRequest model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.core.webview.model.reward;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardTimeRequest extends BaseJsonModel {
    public int rewardTime;
}
