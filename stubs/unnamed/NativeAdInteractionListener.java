/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Takes the native ad that a renderer shows, to handle the user's touches on it. */
public interface NativeAdInteractionListener {

    void setNativeAd(NativeAdView<?> nativeAd);
}
