/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;

/** The SDK's base of one ad network's loader of a position: load, show, failure, ecpm and bidding results. */
public abstract class AbstractAdLoader {
    public final Context context;
    public final AdRequest2 request;
    public final PositionConfigBean.PositionConfigItem positionConfigItem;
    public final AdContainer adContainer;
    public final String positionId;
    public final String logTag;
    public AdLoadCallback adListener;
    public NativeAdView<?> nativeAd;
    private double ecpm;
    private String loadFailMessage;

    public AbstractAdLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem positionConfigItem,
                            AdLoadCallback adListener, AdContainer adContainer, String positionId) {
        this.context = context;
        this.request = request;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.adContainer = adContainer;
        this.positionId = positionId;
        this.logTag = "ygsdk_AD_LOAD_" + positionId;
    }

    public abstract void loadAd();

    public abstract void showAd(Activity activity);

    public abstract AdSourceType getAdSourceType();

    public AdPlatform getAdSource() {
        return new AdPlatform(positionConfigItem != null ? positionConfigItem.adSource : "");
    }

    public RequestParameters.Builder getRequestParametersBuilder() {
        return new RequestParameters.Builder();
    }

    /** Bids only when the position's configuration names a bidding source; no configuration does here. */
    public boolean isBidding() {
        return false;
    }

    public double parseEcpm(String ecpm) {
        try {
            return Double.parseDouble(ecpm);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setLoadFailMessage(String message) {
        loadFailMessage = message;
    }

    public String getLoadFailMessage() {
        return loadFailMessage;
    }

    public void notifyLoadFailed() {
        AdLog.warn(logTag, "load failed: " + loadFailMessage);
        if (adListener != null) {
            adListener.onAdError();
        }
    }

    public String getBiddingFailReason() {
        return "lost to a higher bid";
    }

    public HashMap<String, Object> buildBiddingFailInfo(AdLoader winner) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("winEcpm", winner != null ? winner.getEcpm() : 0);
        info.put("winAdn", winner != null ? winner.getSourceInfo().getSourceName() : "");
        return info;
    }

    public void reportBiddingFailure(AdLoader winner) {
        AdLog.info(logTag, "bidding lost to " + (winner != null ? winner.getPositionId() : "none"));
    }

    public Object getRawAdInfo() throws Throwable {
        return null;
    }

    public void afterShow() {
        AdStatManager.getInstance().recordShow();
    }
}
