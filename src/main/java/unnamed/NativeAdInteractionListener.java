package unnamed;

/** Takes the native ad that a renderer shows, to handle the user's touches on it. */
public interface NativeAdInteractionListener {

    void setNativeAd(NativeAdView<?> nativeAd);
}
