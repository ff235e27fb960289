package unnamed;

/** The ad SDK's listener of one ad source's ad: loaded, shown, clicked, closed, or failed. */
public interface AdLoadCallback {

    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdError();
}
