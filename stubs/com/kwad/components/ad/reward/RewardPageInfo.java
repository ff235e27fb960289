// Stand-in for the ad SDK's RewardPageInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.components.ad.reward;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class RewardPageInfo {
    public static class RewardBarInfo extends BaseJsonModel {
        public int style;
        public String title;
        public String firstText;
        public String secondText;
        public String thirdText;
        public String fourthText;
        public String fifthText;
        public String sixthText;
        public String seventhText;
        public String eighthText;
    }
}
