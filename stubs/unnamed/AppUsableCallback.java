/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Hears whether the app may be used. */
public interface AppUsableCallback {
    void onResult(boolean usable);
}
