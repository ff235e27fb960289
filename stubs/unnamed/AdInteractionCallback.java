/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Passes an ad's events on to a listener and, when given, a second one; subclasses add to single events. */
public class AdInteractionCallback implements AdLoadCallback {
    private final AdLoadCallback first;
    private final AdLoadCallback second;

    public AdInteractionCallback(AdLoadCallback first, AdLoadCallback second) {
        this.first = first;
        this.second = second;
    }

    private void each(java.util.function.Consumer<AdLoadCallback> event) {
        if (first != null) {
            event.accept(first);
        }
        if (second != null) {
            event.accept(second);
        }
    }

    @Override
    public void onAdLoaded() {
        each(AdLoadCallback::onAdLoaded);
    }

    @Override
    public void onAdShown() {
        each(AdLoadCallback::onAdShown);
    }

    @Override
    public void onAdClicked() {
        each(AdLoadCallback::onAdClicked);
    }

    @Override
    public void onVideoFinish() {
        each(AdLoadCallback::onVideoFinish);
    }

    @Override
    public void onSkippedVideo() {
        each(AdLoadCallback::onSkippedVideo);
    }

    @Override
    public void onAdFinished() {
        each(AdLoadCallback::onAdFinished);
    }

    @Override
    public void onAdClosed() {
        each(AdLoadCallback::onAdClosed);
    }

    @Override
    public void onAdError() {
        each(AdLoadCallback::onAdError);
    }
}
