/*
 * Maps each part of a native ad view (logo, icon, title, description, button, banner area, close
 * view) to a view id in one layout, which getLayoutResId names. Each getter calls
 * adContainer.findViewById on every call and keeps nothing, so it returns whatever view
 * adContainer holds at that moment.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yao.guang.R;

/** The app's renderer of a native feed ad (style 51): icon, title, subtitle and button in one row, with a close view. */
public class DefaultNativeAdRenderer extends BaseNativeAdRender {

    /**
     * Passes both arguments straight to the base class; no views are looked up here.
     */
    public DefaultNativeAdRenderer(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yg_sdk_native_ad_style_2;
    }

    @Override
    public ImageView getLogoImageView() {
        // The logo comes from the ad_tag view; findViewById returns null when adContainer has no
        // view with that id.
        return adContainer.findViewById(R.id.ad_tag);
    }

    @Override
    public ImageView getIconView() {
        return adContainer.findViewById(R.id.ad_icon);
    }

    @Override
    public TextView getTitleView() {
        return adContainer.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public TextView getDescriptionView() {
        return adContainer.findViewById(R.id.ad_subtitle);
    }

    @Override
    public TextView getButtonView() {
        return adContainer.findViewById(R.id.default_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        // The return type makes findViewById cast to ViewGroup, so advanced_view_container must be
        // a ViewGroup in the layout or the call throws ClassCastException.
        return adContainer.findViewById(R.id.advanced_view_container);
    }

    @Override
    public View getCloseView() {
        return adContainer.findViewById(R.id.close_btn);
    }
}
