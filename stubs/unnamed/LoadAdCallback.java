/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Hears whether an ad module loaded its ad. */
public interface LoadAdCallback {
    void onResult(boolean loaded, String message);
}
