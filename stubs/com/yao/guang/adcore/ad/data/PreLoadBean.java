/* Stand-in for the ad SDK's preload configuration (com.yao.guang): the positions to preload and how many at once. */
package com.yao.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList = new ArrayList<>();

    /** A position to preload: physical id, and the virtual id it stands for, if any. */
    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;

        @Override
        public String toString() {
            return adPosId + "/" + vAdPosId;
        }
    }
}
