/*
 * Base for native ad renderers. It inflates the subclass's layout, and setNativeDate then copies
 * an ad item's text, mark icon, button text and image into the subclass's views, may add a shake
 * layer, and binds the item to the container and its clickable views. Subclasses supply views
 * through getters, several of which return null here, and each step before the final binding skips
 * a null view. Names from setExtraMaterials serve as text fallbacks, so they must be set before
 * setNativeDate. The flag setters only store state, and shakeEnabled and styleType decide which
 * shake layer, if any, is added.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yao.guang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseNativeAdRender implements NativeAdRenderer {
    public boolean titleVisible;
    public int styleType;
    public Context appContext;
    public ViewGroup adContainer;
    public String appName;
    public String developerName;
    public boolean clickEnabled;
    public boolean closeEnabled;
    public boolean shakeEnabled;
    public NativeAdInteractionListener interactionListener;

    /**
     * getLayoutResId and getLogoImageView run inside this constructor, before any subclass field
     * initializers, so overrides must not rely on subclass fields.
     */
    public BaseNativeAdRender(Context context, ViewGroup adParentContainer) {
        Context appContext = context.getApplicationContext();
        this.appContext = appContext;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent supplies only the layout params, and the inflated view is not attached to it.
        adContainer = (ViewGroup) inflater.inflate(getLayoutResId(), adParentContainer, false);
        initInteraction();
    }

    /**
     * Returns the item's description, not its title, and fills the subtitle view. An empty
     * description falls back to the app or developer name.
     */
    public final String getTitleOrFallback(NativeAdView<?> item) {
        String title = item.getDescription();
        return TextUtils.isEmpty(title) ? getAppNameOrDeveloper() : title;
    }

    /**
     * Without a logo view no listener is created, so interactionListener stays null and
     * setNativeDate skips handing it the item.
     */
    public void initInteraction() {
        ImageView adLogoImageView = getLogoImageView();
        if (adLogoImageView != null) {
            ImageClickListener adInteractionListener = new ImageClickListener(adLogoImageView);
            setInteractionListener(adInteractionListener);
        }
    }

    public void setExtraMaterials(Map<String, String> extra) {
        // A null or empty map leaves both names as they were, and a map missing a key sets that
        // name to null.
        if (extra != null && extra.size() > 0) {
            // app名字
            appName = extra.get("app_name");
            // 开发者名字
            developerName = extra.get("developer_name");
            AdLog.info("qmt", "渲染前，设置额外素材信息，AppName：" + appName + "，companyName：" + developerName);
        }
    }

    /**
     * The order is button, banner container, main image, title, subtitle and close, and views a
     * subclass does not provide are left out. setNativeDate registers this list as the item's
     * clickable views.
     */
    public List<View> collectClickableViews() {
        List<View> clickViews = new ArrayList<>();
        addIfNotNull(clickViews, getButtonView());
        addIfNotNull(clickViews, getBannerContainer());
        addIfNotNull(clickViews, getMainImageView());
        addIfNotNull(clickViews, getTitleView());         // 标题
        addIfNotNull(clickViews, getDescriptionView());   // 副标题
        addIfNotNull(clickViews, getCloseView());
        return clickViews;
    }

    /**
     * Returns the item's title for the title view, falling back to the app or developer name when
     * the title is empty.
     */
    public final String getDescriptionOrFallback(NativeAdView<?> item) {
        String description = item.getTitle();
        return TextUtils.isEmpty(description) ? getAppNameOrDeveloper() : description;
    }

    @Override
    public void setNativeDate(NativeAdView<?> item) {
        AdLog.debug(null, "BaseNativeAdRender setNativeDate");
        // A null item leaves every view untouched and binds nothing.
        if (item == null) {
            return;
        }
        // 标题
        TextView tvTitle = getTitleView();
        if (tvTitle != null) {
            tvTitle.setText(getDescriptionOrFallback(item));
        }
        // 来源
        TextView tvSource = getSourceView();
        if (tvSource != null) {
            String info = item.getSourceTag();
            if (TextUtils.isEmpty(info)) {
                tvSource.setVisibility(View.GONE);
            } else {
                tvSource.setVisibility(View.VISIBLE);
                tvSource.setText(info);
            }
        }
        // A non-zero layout resource id wins and is shown as the mark image. Otherwise a non-empty
        // video URL is loaded into the same icon view, and with neither the icon view is hidden.
        int appIconResId = item.getAdLayoutResId();
        // 广告标识图标
        if (appIconResId != 0) { // 使用广告资源
            ImageView tvAdMark = getIconView();
            if (tvAdMark != null) {
                tvAdMark.setImageResource(item.getAdLayoutResId());
            }
            ViewVisibilityUtils.show(tvAdMark);
        } else if (!TextUtils.isEmpty(item.getVideoUrl())) { // 使用广告标志
            ImageView imgAdLogo = getIconView();
            if (imgAdLogo != null) {
                ImageLoader.getInstance().displayImage(item.getVideoUrl(), imgAdLogo, ImageDisplayOptions.defaultOptions());
            }
            ViewVisibilityUtils.show(imgAdLogo);
        } else {
            ViewVisibilityUtils.hide(getIconView());
        }
        // 点击按钮文字
        TextView tvInteraction = getButtonView();
        if (tvInteraction != null) {
            tvInteraction.setText(item.getButtonText());
        }
        // 副标题
        TextView tvSubTitle = getDescriptionView();
        if (tvSubTitle != null) {
            tvSubTitle.setText(getTitleOrFallback(item));
        }
        // 赋值广告交互信息
        if (interactionListener != null) {
            interactionListener.setNativeAd(item);
        }

        // 添加摇一摇组件
        if (shakeEnabled) {
            ViewGroup vgShakeLayer = getShakeContainer();
            if (vgShakeLayer != null) {
                LayoutInflater inflater = LayoutInflater.from(vgShakeLayer.getContext());
                inflater.inflate(R.layout.yg_sdk_layout_shake_layer, vgShakeLayer, true);
            } else {
                // 外部自渲染，没有预留摇一摇的位置，保底添加一个防止不合规
                if (styleType == 51) {
                    addShakeLayerFallback();
                }
            }
        }

        // Prefers the icon URL, then the first image list entry. A null or empty URL makes the view
        // INVISIBLE, so it keeps its space.
        ImageView ivMainImage = getMainImageView();
        if (ivMainImage != null) {
            String url = item.getIconUrl();
            if (TextUtils.isEmpty(url)) {
                List<String> list = item.getImageUrlList();
                if (list != null && list.size() > 0) {
                    url = list.get(0);
                }
            }
            if (!TextUtils.isEmpty(url)) {
                ivMainImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(url, ivMainImage, ImageDisplayOptions.defaultOptions());
            } else {
                ivMainImage.setVisibility(View.INVISIBLE);
            }
        }
        // 保存layout的id
        ViewGroup container = getBannerContainer();
        container.setTag(R.id.tag_layout_id, getLayoutResId());
        container.setTag(R.id.tag_native_render, this);
        List<View> clickViews = collectClickableViews();
        ViewGroup adContainer = getAdContainer();
        // The item gets this renderer, then the container pair, then the clickable views, in that
        // order.
        item.setAdInfo(this);
        item.bindNativeView(container, adContainer);
        item.registerView2(container, clickViews);
    }

    /**
     * Overlays a shake layer on the banner container when the layout has no slot for one. It waits
     * for a global layout so the container has a measured size and position. It then removes the
     * listener at once so it runs a single time, and adds the layer to the container's parent with
     * the same width, height, x and y. By then the container must have a ViewGroup parent.
     */
    public final void addShakeLayerFallback() {
        AdLog.info(null, "外部自渲染没有预留摇一摇的位置，保底添加一个，防止不合规");
        ViewGroup container = getBannerContainer();
        // 先监听Layout执行完毕
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup adContainer = (ViewGroup) container.getParent();
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                View shakeLayer = inflater.inflate(R.layout.yg_sdk_layout_shake_layer, adContainer, false);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(container.getMeasuredWidth(), container.getMeasuredHeight());
                adContainer.addView(shakeLayer, params);
                shakeLayer.setX(container.getX());
                shakeLayer.setY(container.getY());
            }
        });
    }

    @Override
    public ImageView getMainImageView() {
        return null;
    }

    @Override
    public void setCloseEnabled(boolean closeEnabled) {
        this.closeEnabled = closeEnabled;
    }

    public void setInteractionListener(NativeAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public NativeAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Nullable
    public ViewGroup getShakeContainer() {
        return null;
    }

    public void addIfNotNull(List<View> contentList, View view) {
        if (view != null) {
            contentList.add(view);
        }
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    @Override
    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    @Override
    public Context getContext() {
        return appContext;
    }


    public TextView getSourceView() {
        return null;
    }

    @Override
    public <T extends ViewGroup> T getAdContainer() {
        return (T) adContainer;
    }

    /**
     * Gives the app name when it is non-empty, otherwise the developer name, which may itself be
     * null or empty.
     */
    public final String getAppNameOrDeveloper() {
        return !TextUtils.isEmpty(appName) ? appName : developerName;
    }

    public static final boolean DEBUG_MODE = false;
    public static final boolean LOG_ENABLED = true;
}
