package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Loads and shows one ad of a slot through the ad SDK and reports its events to the page's AdListener. A loaded ad
 * is shown once: in the container's view (with the container's renderer, when it gives one) or full screen. A new
 * load takes a preloaded ad of the slot from the cache pool first.
 */
public class AdController {
    public static final String TAG = "AdController";
    /** How long an auto-refreshing ad stays before the next one replaces it. */
    public static final long REFRESH_MILLIS = 30_000L;
    /** The style of native material the SDK hands to the container's renderer. */
    public static final int NATIVE_STYLE = 51;

    private final Context context;
    private final AdRequest request;
    private final AdContainer container;
    private AdListener listener;
    private AdLoader loader;
    private boolean loading;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    private boolean autoRefresh;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdController(Context context, AdRequest request, AdContainer container, AdListener listener) {
        this.context = context;
        this.request = request;
        this.container = container != null ? container : new AdContainer();
        this.listener = listener;
    }

    public AdController(Context context, AdRequest request) {
        this(context, request, new AdContainer(), null);
    }

    /** A new controller of the same slot, container and listener, with no ad of its own yet. */
    public static AdController copyOf(AdController source) {
        return new AdController(source.context, source.request, source.container, source.listener);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public String getAdPosition() {
        return request.getAdProductId();
    }

    public AdContainer getAdContainer() {
        return container;
    }

    /** The key of this slot's ads in the cache pools. */
    public String getCacheKey() {
        return getAdPosition();
    }

    public String getCacheScope() {
        return container.getScene();
    }

    public AdContainer getAdParams() {
        return container;
    }

    /** Requests name physical slots only. */
    public boolean hasVirtualPosition() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isAdLoaded() {
        return loaded && !shown;
    }

    /** The ad's info (price, whether its reward was earned), or null before one loaded. */
    public AdLoader.AdInfo getAdInfo() {
        return loader != null ? loader.getAdInfo() : null;
    }

    public void load() {
        if (destroyed) {
            return;
        }
        release();
        AdLoader cached = AdCacheManager.normalPool().take(getAdPosition());
        loader = cached != null ? cached : new AdLoader(context, getAdPosition());
        loader.setListener(new Events());
        loading = cached == null;
        if (cached != null) {
            AdLog.info(TAG, "cached ad of slot " + getAdPosition());
            handler.post(() -> {
                if (loader == cached) {
                    reportLoaded();
                }
            });
        } else {
            loader.loadAd();
        }
    }

    /** Loads an ad of the slot into the normal cache pool, where a page's load takes it; reports loaded or failed. */
    public void preload() {
        fill(null);
    }

    public void preloadVirtual() {
        preload();
    }

    /** Fills the cache pool when it holds no ad of the slot. */
    public void autoFillCache() {
        if (!AdCacheManager.normalPool().hasCache(getCacheKey())) {
            preload();
        }
    }

    public void forceFillCache() {
        preload();
    }

    public void autoFillVirtualCache() {
        autoFillCache();
    }

    public void forceFillVirtualCache() {
        forceFillCache();
    }

    /** Loads a new ad; it replaces the cached one only when it bids more than the cached ad's ecpm. */
    public void startCacheBidding(BiddingAdBean cached) {
        fill(cached);
    }

    private void fill(BiddingAdBean toBeat) {
        AdLoader candidate = new AdLoader(context, getAdPosition());
        loading = true;
        candidate.setListener(new Events() {
            @Override
            public void onLoaded(AdLoader ad) {
                loading = false;
                if (toBeat == null || ad.getEcpm() > toBeat.getEcpm()) {
                    AdCacheManager.normalPool().put(getCacheKey(), ad);
                } else {
                    AdLog.info(TAG, "slot " + getAdPosition() + ": the cached ad bids more");
                    ad.destroy();
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        candidate.loadAd();
    }

    /** Records the chance to show the ad, before the page decides to show it. */
    public void prepareShow() {
        AdLog.info(TAG, "show chance of slot " + getAdPosition() + (loaded ? ", ad ready" : ", no ad yet"));
    }

    public void show() {
        show(context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity());
    }

    public void show(Activity activity) {
        if (destroyed || !loaded || shown) {
            AdLog.warn(TAG, "slot " + getAdPosition() + " has no ad to show");
            return;
        }
        shown = true;
        ViewGroup target = container.getContainer();
        AdContainer.RendererFactory factory = container.getRendererFactory();
        if (target != null && factory != null) {
            NativeAdView<AdLoader> nativeAd = loader.getNativeAd();
            NativeAdRenderer renderer = factory.create(NATIVE_STYLE, activity, target, nativeAd);
            if (renderer != null) {
                renderer.setNativeDate(nativeAd);
                loader.showAd(activity, target, renderer.getAdContainer());
                return;
            }
        }
        loader.showAd(activity, target, null);
    }

    /** Replaces a shown ad in the container with a new one every REFRESH_MILLIS; the page shows it on onAdLoaded. */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void destroy() {
        destroyed = true;
        release();
    }

    private void release() {
        handler.removeCallbacksAndMessages(null);
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
        loading = false;
        loaded = false;
        shown = false;
    }

    private void reportLoaded() {
        loading = false;
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Hands the SDK's events of the current ad on to the page's listener. */
    private class Events implements AdLoader.Listener {

        @Override
        public void onLoaded(AdLoader ad) {
            reportLoaded();
        }

        @Override
        public void onLoadFailed(int code, String message) {
            loading = false;
            AdLog.warn(TAG, "slot " + getAdPosition() + " failed: " + message);
            if (listener != null) {
                listener.onAdFailed(message);
            }
        }

        @Override
        public void onShown() {
            AdStatManager.getInstance().recordShow();
            RevenueTracker.getInstance().add(loader.getEcpm());
            if (listener != null) {
                listener.onAdShowed();
            }
            if (autoRefresh && container.getContainer() != null) {
                handler.postDelayed(AdController.this::load, REFRESH_MILLIS);
            }
        }

        @Override
        public void onShowFailed(int code, String message) {
            if (listener != null) {
                listener.onAdShowFailed();
                listener.onAdError(new AdError(code, message));
            }
        }

        @Override
        public void onClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onVideoFinished() {
            if (listener != null) {
                listener.onVideoFinished();
            }
        }

        @Override
        public void onRewarded() {
            if (listener != null) {
                listener.onRewardEarned();
            }
        }

        @Override
        public void onSkipped() {
            if (listener != null) {
                listener.onSkippedVideo();
            }
        }

        @Override
        public void onClosed() {
            handler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
