/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** The SDK server's configuration per ad position; that server can't be had, so no position has one. */
public final class PositionConfigCache {
    private PositionConfigCache() {
    }

    public static PositionConfigBean getConfig(String position) {
        return null;
    }
}
