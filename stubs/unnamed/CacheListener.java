/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Hears that an ad of one position was cached. */
public interface CacheListener {
    void onAdCached(String position);
}
