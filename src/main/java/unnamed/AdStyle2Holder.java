/*
 * Maps views of the yg_sdk_native_ad_style_2 layout to the accessors BaseAdStyleHolder declares,
 * each found by id under rootView. Clicks go to the button, and no large image view is supplied.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

public class AdStyle2Holder extends BaseAdStyleHolder {

    public AdStyle2Holder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public TextView getSubtitleView() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_2;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ImageView getAdImageView() {
        // This style offers no large image view, so callers get null here and must handle that.
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public TextView getButtonView() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Nullable
    @Override
    public ViewGroup getShakeGroup() {
        return rootView.findViewById(R.id.fl_shake_group);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @NonNull
    @Override
    public View getClickView() {
        // Shares getButtonView's view, so the button id also sets the click target.
        return getButtonView();
    }

    @Override
    public TextView getDiscountTagView() {
        return rootView.findViewById(R.id.discount_tag);
    }

    @Override
    public void initBannerRender() {
        // Wraps the container found by getBannerContainer, which is null if the layout lacks
        // advanced_view_container.
        setBannerRender(new BannerContainerRender(getBannerContainer()));
    }
}
