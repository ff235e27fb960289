// Stand-in for the ad SDK's player flag packer (outside code): one bit per condition, the player type above them.
package com.kwad.sdk.utils;

public final class PlayerFlagUtils {
    private PlayerFlagUtils() {
    }

    public static int buildPlayerFlags(boolean externalAllowed, boolean external, boolean strictHttps, boolean featureEnabled,
                                       boolean failed, boolean restrictAudioRoute, int playerType) {
        int flags = 0;
        boolean[] bits = {externalAllowed, external, strictHttps, featureEnabled, failed, restrictAudioRoute};
        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) {
                flags |= 1 << i;
            }
        }
        return flags | (playerType << bits.length);
    }
}
