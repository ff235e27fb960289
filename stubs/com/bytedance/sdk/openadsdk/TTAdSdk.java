/* Stand-in for the CSJ (pangle) ad SDK (com.bytedance.sdk.openadsdk), which can't be had: it has no ads, so every load answers an error. */
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static class TTAdManager {
        /** A bidding token for a slot; with no ads there is no bid, so no token. */
        public String getBiddingToken(AdSlot slot, boolean serverBidding, int adType) {
            return "";
        }

        public TTAdNative createAdNative() {
            return new TTAdNative();
        }
    }
}
