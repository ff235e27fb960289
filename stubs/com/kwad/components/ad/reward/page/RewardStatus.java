// Stand-in for the ad SDK's RewardStatus model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward.page;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardStatus {
    public static class StatusModel extends BaseJsonModel {
        public int status;
    }
}
