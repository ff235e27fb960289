/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;

/** The SDK's base of a Baidu loader of a position: load, show, failure, ecpm and bidding results. */
public abstract class BaiduBaseLoader {
    public final Context context;
    public final AdRequest2 request;
    public final PositionConfigBean.PositionConfigItem config;
    public final AdContainer container;
    public final String positionCode;
    public final String tag;
    public AdLoadCallback callback;
    public NativeAdView<?> adSource;
    private double ecpm;
    private String failure;

    public BaiduBaseLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem config,
                           AdLoadCallback callback, AdContainer container, String positionCode) {
        this.context = context;
        this.request = request;
        this.config = config;
        this.callback = callback;
        this.container = container;
        this.positionCode = positionCode;
        this.tag = "ygsdk_AD_LOAD_" + positionCode;
    }

    public abstract void loadAd();

    public abstract void showAd(Activity activity);

    public abstract AdSourceType getAdSourceType();

    public AdPlatform getPlatform() {
        return new AdPlatform("baidu");
    }

    public RequestParameters.Builder createRequestBuilder() {
        return new RequestParameters.Builder();
    }

    /** Bids only when the position's configuration names a bidding source; no configuration does here. */
    public boolean isBiddingEnabled() {
        return false;
    }

    public double parseEcpm(String ecpm) {
        try {
            return Double.parseDouble(ecpm);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public void applyEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void reportLoadFailure(String message) {
        failure = message;
    }

    public void failLoad() {
        AdLog.warn(tag, "load failed: " + failure);
        if (callback != null) {
            callback.onAdError();
        }
    }

    /** The bid that won, as the loser reports it back. */
    public String getBiddingId() {
        return String.valueOf(ecpm);
    }

    public HashMap<String, Object> buildBiddingParams(AdLoader winner) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("winEcpm", winner != null ? winner.getEcpm() : 0);
        params.put("winAdn", winner != null ? winner.getSourceInfo().getSourceName() : "");
        return params;
    }

    public void reportBiddingFailure(AdLoader winner) {
        AdLog.info(tag, "bidding lost to " + (winner != null ? winner.getPositionId() : "none"));
    }

    public Object getAdInstanceInfo() throws Throwable {
        return null;
    }

    public void afterShow() {
        AdStatManager.getInstance().recordShow();
    }
}
