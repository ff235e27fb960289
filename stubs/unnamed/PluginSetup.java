/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Sets up the SDK's built-in plug-ins; the stand-in has none. */
public class PluginSetup {
    public void init() {
        AdLog.info("ygsdk_PLUGIN", "no built-in plug-ins");
    }
}
