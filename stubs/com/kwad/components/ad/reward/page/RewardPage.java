// Stand-in for the ad SDK's RewardPage model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward.page;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardPage {
    public static class PageModel extends BaseJsonModel {
        public String primaryText;
        public String secondaryText;
        public String tertiaryText;
    }
}
