/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Options the app sets for one ad position. */
public class AdConfigOptions {
}
