/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Application;

/** The SDK's early setup step; the stand-in has nothing to set up here. */
public final class EarlyInitializer {
    private EarlyInitializer() {
    }

    public static void init(Application application) {
        AdLog.info("ygsdk_INIT", "EarlyInitializer.init");
    }
}
