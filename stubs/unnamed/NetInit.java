/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Application;

/** Sets up the SDK's network stack; the stand-in has no server to talk to. */
public final class NetInit {
    private NetInit() {
    }

    public static void init(Application application) {
        AdLog.info("ygsdk_INIT", "NetInit.init");
    }
}
