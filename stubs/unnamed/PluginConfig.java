/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Applies the app's plug-in configuration; the stand-in has no plug-ins. */
public final class PluginConfig {
    private PluginConfig() {
    }

    public static void apply(String pluginConfig) {
        AdLog.info("ygsdk_INIT", "PluginConfig.apply");
    }
}
