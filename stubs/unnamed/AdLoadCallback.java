/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The ad SDK's listener of one ad source's ad: loaded, shown, clicked, video finished or skipped, closed, or failed. */
public interface AdLoadCallback {

    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onVideoFinish();

    void onSkippedVideo();

    /** The ad is over, just before it closes. */
    void onAdFinished();

    void onAdClosed();

    void onAdError();
}
