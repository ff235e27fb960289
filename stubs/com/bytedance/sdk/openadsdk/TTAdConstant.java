/* Stand-in for the CSJ (pangle) ad SDK (com.bytedance.sdk.openadsdk), which can't be had: it has no ads, so every load answers an error. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    private TTAdConstant() {
    }

    /** Where a full-screen video is shown. */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
