package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Renders a native ad in the app's own layout: the renderer inflates its layout, names the views that take the ad's
 * material, and setNativeDate fills them. Views a layout lacks are null.
 */
public interface NativeAdRenderer {

    int getLayoutResId();

    ImageView getLogoImageView();

    ImageView getIconView();

    ImageView getMainImageView();

    TextView getTitleView();

    TextView getDescriptionView();

    TextView getButtonView();

    ViewGroup getBannerContainer();

    View getCloseView();

    void setNativeDate(NativeAdView<?> item);

    void setCloseEnabled(boolean closeEnabled);

    void setClickEnabled(boolean clickEnabled);

    void setTitleVisible(boolean titleVisible);

    Context getContext();

    <T extends ViewGroup> T getAdContainer();
}
