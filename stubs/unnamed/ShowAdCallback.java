/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Hears how an ad module's ad ended: shown to the end or not. */
public interface ShowAdCallback {
    void onResult(boolean completed, String message);
}
