/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.Map;

/** The SDK's base of a CSJ loader of a position: its slot, load failure, media extras, and release. */
public abstract class CsjBaseLoader {
    public final Application application;
    public final AdRequest2 request;
    public final PositionConfigBean.PositionConfigItem positionConfig;
    public final AdContainer adContainer;
    public final String sceneAdId;
    public final String positionId;
    public final String logTag;
    public AdLoadCallback adListener;
    private boolean loadFailed;
    private Map<String, Object> mediaExtraInfo;

    public CsjBaseLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem positionConfig,
                         AdLoadCallback adListener, AdContainer adContainer, String sceneAdId) {
        this.application = (Application) context.getApplicationContext();
        this.request = request;
        this.positionConfig = positionConfig;
        this.adListener = adListener;
        this.adContainer = adContainer;
        this.sceneAdId = sceneAdId;
        this.positionId = positionConfig != null ? positionConfig.positionId : null;
        this.logTag = "ygsdk_AD_LOAD_" + positionId;
    }

    public abstract void load();

    public abstract void show(Activity activity);

    public abstract AdSourceType getAdSourceType();

    public TTAdNative getAdNative() {
        return TTAdSdk.getAdManager().createAdNative();
    }

    public AdSlot getAdSlot() {
        return new AdSlot(positionId);
    }

    public String getBiddingToken2() {
        return "";
    }

    public void markLoadFailed() {
        loadFailed = true;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void notifyLoadFailed(String reason) {
        AdLog.warn(logTag, "load failed: " + reason);
        if (adListener != null) {
            adListener.onAdError();
        }
    }

    public void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public boolean isReusable() {
        return true;
    }

    public Object getAdInfo() throws Throwable {
        return mediaExtraInfo;
    }

    public void release() {
        adListener = null;
    }
}
