/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The ad SDK's listener of one ad source's ad: loaded, shown, clicked, closed, or failed. */
public interface AdLoadCallback {

    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdError();
}
