/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.view.View;
import android.widget.ImageView;

/** Reports a touch on a native ad's logo image as a click on the ad. */
public class ImageClickListener implements NativeAdInteractionListener, View.OnClickListener {
    private NativeAdView<?> nativeAd;

    public ImageClickListener(ImageView image) {
        image.setOnClickListener(this);
    }

    @Override
    public void setNativeAd(NativeAdView<?> nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onClick(View view) {
        if (nativeAd != null) {
            nativeAd.dispatchAdClicked();
        }
    }
}
