/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Hears that an ad of a position was cached and can be shown at once. */
public interface AdCacheListener {
    void onAdCached(String position);
}
