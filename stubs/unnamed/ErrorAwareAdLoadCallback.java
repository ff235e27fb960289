/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** An AdLoadCallback that also takes the cause of a failure. */
public interface ErrorAwareAdLoadCallback extends AdLoadCallback {

    void onAdError(AdError error);
}
