/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The SDK's own style of a native ad: a subclass names its layout and the views in it; the layout is inflated (not
 * attached) into rootView, then the subclass sets up its banner render.
 */
public abstract class BaseAdStyleHolder {
    public final View rootView;
    private BannerContainerRender bannerRender;

    public BaseAdStyleHolder(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        initBannerRender();
    }

    public abstract int getLayoutId();

    public abstract TextView getTitleView();

    public abstract TextView getSubtitleView();

    public abstract TextView getButtonView();

    public abstract TextView getDiscountTagView();

    public abstract ImageView getIconView();

    public abstract ImageView getAdTagView();

    public abstract ImageView getAdImageView();

    public abstract ViewGroup getBannerContainer();

    public abstract ViewGroup getShakeGroup();

    public abstract View getCloseButton();

    public abstract View getClickView();

    public abstract void initBannerRender();

    public void setBannerRender(BannerContainerRender bannerRender) {
        this.bannerRender = bannerRender;
    }

    public BannerContainerRender getBannerRender() {
        return bannerRender;
    }
}
