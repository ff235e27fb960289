/*
 * Stand-in for the ad SDK's ad loader (com.yao.guang), which can't be had: it serves one plain placeholder ad for a
 * slot. The ad loads, shows (a view with the word "ad" and the slot id, placed in the given container, or over the
 * activity's content for a full-screen video ad), and closes; every event reaches the listener asynchronously on the
 * main looper, as a real SDK reports it. A full-screen ad plays a "video" of VIDEO_MILLIS, then reports the video
 * finished and the reward; closing it earlier reports it skipped. An ad whose container fills the page (a splash ad)
 * closes itself after SPLASH_MILLIS; others close from their close view. A test's own call to setLoadsFail(true) makes every
 * load fail.
 */
package com.yao.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yao.guang.adcore.global.AdSourceType;

import java.util.Collections;
import java.util.List;

import unnamed.NativeAdView;

public class AdLoader {
    public static final long VIDEO_MILLIS = 3000L;
    public static final long SPLASH_MILLIS = 5000L;
    public static final int ERROR_NO_FILL = 40001;
    public static final int ERROR_SHOW = 40002;

    private static volatile boolean loadsFail;

    /** Makes every later load fail (no fill); only a test calls it. */
    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    public interface Listener {
        void onLoaded(AdLoader loader);

        void onLoadFailed(int code, String message);

        void onShown();

        void onShowFailed(int code, String message);

        void onClicked();

        void onVideoFinished();

        void onRewarded();

        void onSkipped();

        void onClosed();
    }

    public static class SourceInfo {
        public String getSourceName() {
            return "placeholder";
        }
    }

    public static class AdInfo {
        private final AdSourceType adType;
        private boolean rewarded;

        AdInfo(AdSourceType adType) {
            this.adType = adType;
        }

        public AdSourceType getAdType() {
            return adType;
        }

        /** A placeholder ad earns nothing. */
        public double getPrice() {
            return 0;
        }

        /** True once the full video was watched. */
        public boolean isRewarded() {
            return rewarded;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String positionId;
    private Listener listener;
    private AdInfo adInfo;
    private View adView;
    private boolean shown;
    private boolean videoFinished;

    public AdLoader(Context context, String positionId) {
        this.positionId = positionId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getPositionId() {
        return positionId;
    }

    public double getEcpm() {
        return 0;
    }

    public SourceInfo getSourceInfo() {
        return new SourceInfo();
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getExtraInfo() {
        return "";
    }

    public boolean isReady() {
        return adInfo != null && !shown;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (loadsFail || positionId == null || positionId.isEmpty()) {
                listener.onLoadFailed(ERROR_NO_FILL, "no ad for slot " + positionId);
            } else {
                adInfo = new AdInfo(AdSourceType.FEED);
                listener.onLoaded(this);
            }
        });
    }

    /** The ad as native material (style 51), for a renderer of the app's own. */
    public NativeAdView<AdLoader> getNativeAd() {
        return new PlaceholderNativeAd(this);
    }

    /**
     * Shows the ad in container, or full screen over the activity's content when container is null; rendered, when
     * given, is the app's own rendering of getNativeAd() and replaces the placeholder view.
     */
    public void showAd(Activity activity, ViewGroup container, View rendered) {
        handler.post(() -> {
            if (!isReady() || activity == null || activity.isFinishing()) {
                if (listener != null) {
                    listener.onShowFailed(ERROR_SHOW, "ad of slot " + positionId + " can't be shown");
                }
                return;
            }
            boolean fullScreen = container == null;
            ViewGroup parent = fullScreen ? activity.findViewById(android.R.id.content) : container;
            adInfo = new AdInfo(fullScreen ? AdSourceType.REWARD_VIDEO : AdSourceType.FEED);
            shown = true;
            adView = rendered != null ? rendered : createView(activity, fullScreen);
            parent.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            if (listener != null) {
                listener.onShown();
            }
            if (fullScreen) {
                handler.postDelayed(this::finishVideo, VIDEO_MILLIS);
            } else if (fillsPage(container)) {
                handler.postDelayed(this::close, SPLASH_MILLIS);
            }
        });
    }

    private static boolean fillsPage(ViewGroup container) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        return params != null && params.width == ViewGroup.LayoutParams.MATCH_PARENT
                && params.height == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void finishVideo() {
        if (adView == null || listener == null) {
            return;
        }
        videoFinished = true;
        adInfo.rewarded = true;
        listener.onVideoFinished();
        listener.onRewarded();
    }

    private View createView(Context context, boolean fullScreen) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(fullScreen ? Color.rgb(40, 40, 60) : Color.rgb(230, 230, 240));
        TextView word = new TextView(context);
        word.setText("ad " + positionId);
        word.setTextColor(fullScreen ? Color.WHITE : Color.rgb(20, 20, 30));
        word.setGravity(Gravity.CENTER);
        word.setPadding(24, 48, 24, 48);
        word.setOnClickListener(v -> click());
        frame.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(context);
        close.setText("close");
        close.setTextColor(fullScreen ? Color.WHITE : Color.rgb(20, 20, 30));
        close.setPadding(24, 16, 24, 16);
        close.setOnClickListener(v -> close());
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return frame;
    }

    void click() {
        if (listener != null) {
            listener.onClicked();
        }
    }

    /** Closes the shown ad, as its close button does. */
    public void close() {
        if (adView == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        adView = null;
        boolean skipped = adInfo.getAdType() == AdSourceType.REWARD_VIDEO && !videoFinished;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (skipped) {
                listener.onSkipped();
            }
            listener.onClosed();
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        listener = null;
    }

    /** The placeholder ad as native material: the word "ad" and the slot id. */
    static class PlaceholderNativeAd extends NativeAdView<AdLoader> {
        PlaceholderNativeAd(AdLoader loader) {
            super(loader, null);
        }

        @Override
        public void onViewsRegistered(ViewGroup container, List<View> clickViews) {
            View closeView = adInfo != null ? adInfo.getCloseView() : null;
            for (View view : clickViews) {
                view.setOnClickListener(v -> adData.click());
            }
            if (closeView != null) {
                closeView.setOnClickListener(v -> adData.close());
            }
        }

        @Override
        public int getAdLayoutResId() {
            return 0;
        }

        @Override
        public View getAdView() {
            return null;
        }

        @Override
        public String getAppName() {
            return "ad";
        }

        @Override
        public String getTitle() {
            return "ad";
        }

        @Override
        public String getDescription() {
            return adData.positionId;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public List<String> getImageUrlList() {
            return Collections.emptyList();
        }

        @Override
        public boolean isVideo() {
            return false;
        }

        @Override
        public String getButtonText() {
            return "ad";
        }

        @Override
        public String getAdSource() {
            return "placeholder";
        }

        @Override
        public void renderAdView() {
        }
    }
}
