package unnamed;

/** An AdLoadCallback that also takes the cause of a failure. */
public interface ErrorAwareAdLoadCallback extends AdLoadCallback {

    void onAdError(AdError error);
}
