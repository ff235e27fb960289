/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Application;

/** Loads the SDK's plug-ins; the stand-in has none. */
public final class PluginLoader {
    private static final PluginLoader INSTANCE = new PluginLoader();

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    public void init(Application application, SdkConfig config) {
        AdLog.info("ygsdk_PLUGIN", "no plug-ins");
    }
}
