/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** A plug-in module of the ad SDK. */
public interface AdPlugin {
}
