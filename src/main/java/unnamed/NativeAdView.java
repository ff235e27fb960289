/*
 * Wraps one native ad's data of type T for rendering and forwards ad events to an optional
 * AdLoadCallback. Subclasses supply the ad content through the abstract getters, and toJsonObject
 * gathers them into one JSON object. Views are attached either by calling registerView2 directly
 * or through bindNativeView, which prepares the view and registers it 200 ms later on the main
 * looper. The registered flag makes onViewsRegistered run at most once through registerView2. Each
 * dispatch method passes its notify step to ThreadUtils.runInUiThread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAdView<T> {

    public static final String DETAIL_TEXT = "查看详情";

    public T adData;
    public AdLoadCallback adListener;
    /**
     * Bound to the main looper, so the delayed registration that bindNativeView posts runs on the
     * UI thread.
     */
    public Handler mainHandler;
    public List<String> tags;
    /**
     * registerView2 sets this and nothing here clears it, so any registration after the first only
     * logs a warning.
     */
    public boolean registered;
    public NativeAdRenderer adInfo;

    public NativeAdView(T data, @Nullable AdLoadCallback adListener) {
        this.adData = data;
        setAdListener(adListener);
        mainHandler = new Handler(Looper.getMainLooper());
        registered = false;
    }

    private void notifyAdShown() {
        if (adListener != null) {
            adListener.onAdShown();
        }
    }

    private void notifyAdClicked() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    private void notifyAdClosed() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    /**
     * A listener that also implements ErrorAwareAdLoadCallback receives the AdError itself; any
     * other listener gets the no-argument onAdError, without the error details.
     */
    private void notifyAdError(AdError error) {
        if (adListener != null) {
            if (adListener instanceof ErrorAwareAdLoadCallback) {
                ((ErrorAwareAdLoadCallback) adListener).onAdError(error);
            }else {
                adListener.onAdError();
            }
        }
    }

    /**
     * Hook that registerView2 calls only on its first call per instance; the default does nothing.
     */
    public void onViewsRegistered(@NonNull ViewGroup container, @NonNull List<View> clickViews) {}

    /**
     * Hook that bindNativeView runs before it schedules the registration; the default does
     * nothing.
     */
    public void prepareView(@NonNull ViewGroup container, @NonNull View clickView) {}

    public void setAdInfo(NativeAdRenderer adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * If a put throws JSONException, the keys already added are kept and the rest are skipped; the
     * object is returned in either case. With org.json, putting a null value leaves that key
     * absent.
     */
    public JSONObject toJsonObject() {
        JSONObject data = new JSONObject();
        try {
            data.put("title", getTitle());
            data.put("description", getDescription());
            data.put("iconUrl", getIconUrl());
            data.put("imageUrlList", getImageUrlList());
            data.put("btnText", getButtonText());
        } catch (JSONException e) {

        }
        return data;
    }

    @DrawableRes
    public abstract int getAdLayoutResId();

    public abstract View getAdView();

    public abstract String getAppName();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public String getVideoUrl() {
        return null;
    }

    public abstract boolean isVideo();

    public abstract String getButtonText();

    public abstract String getAdSource();

    public String getPlacementId() {
        return null;
    }

    public String getDeepLink() {
        return null;
    }

    public String getSourceTag() {
        return null;
    }

    public int getRenderTagId() {
        return R.id.tag_native_render;
    }

    public ViewGroup getCustomRenderContainer(ViewGroup root){
        return null;
    }

    public abstract void renderAdView();

    /**
     * removeCallbacksAndMessages(null) clears everything pending on this instance's handler, so a
     * direct call made within 200 ms of bindNativeView cancels the posted task and registration
     * cannot happen twice through it.
     */
    public void registerView2(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        mainHandler.removeCallbacksAndMessages(null);
        if(!registered){
            registered = true;
            onViewsRegistered(container,clickViews);
        }else {
            AdLog.warn(null,"registerView(@NonNull ViewGroup container, @NonNull List<View> clickViews) 重复调用");
        }
    }

    public void bindNativeView(@NonNull ViewGroup container, @NonNull View clickView){
        prepareView(container,clickView);
        // After the 200 ms delay the single click view is wrapped in a list and registered, and a
        // warning is logged each time this task runs.
        mainHandler.postDelayed(()->{
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickView);
            registerView2(container,clickViews);
            AdLog.warn(null,"sdk 已不推荐自己通过AdWorker.getNativeData() 的方法获取源数据，自己渲染布局，请尽快修改为 ： adWorkerParams.setCusStyleRenderFactory的方式，不然广告相关的埋点和行为可能会异常");
        },200);
    }

    public void setAdListener(AdLoadCallback  adListener) {
        this.adListener = adListener;
    }

    public @Nullable
    AdLoadCallback  getAdListener() {
        return adListener;
    }

    /**
     * Each dispatch method passes its notify step to ThreadUtils.runInUiThread. The notify methods
     * return without a call when no listener is set.
     */
    public void dispatchAdShown() {
        ThreadUtils.runInUiThread(this::notifyAdShown, false);
    }

    public void dispatchAdClicked() {
        ThreadUtils.runInUiThread(this::notifyAdClicked, false);
    }

    public void dispatchAdClosed() {
        ThreadUtils.runInUiThread(this::notifyAdClosed, false);
    }

    public void dispatchError(AdError error){
        ThreadUtils.runInUiThread(()->notifyAdError(error), false);
    }
}
