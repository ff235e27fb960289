/* Stand-in for the ad SDK's configuration of an ad position (com.yao.guang), which its server sends. */
package com.yao.guang.adcore.ad.data;

public class PositionConfigBean {
    public boolean cacheEmptyAutoPush;
    public boolean cacheNotEmptyAutoBidding;

    /** Refill the cache when it runs empty. */
    public boolean isCacheEmptyAutoPush() {
        return cacheEmptyAutoPush;
    }

    /** Bid against the cached ad while the cache holds one. */
    public boolean isCacheNotEmptyAutoBidding() {
        return cacheNotEmptyAutoBidding;
    }

    /** One ad source's slot of the position. */
    public static class PositionConfigItem {
        public String positionId;
        public String adSource;
    }
}
