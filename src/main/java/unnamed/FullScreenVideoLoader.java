/*
 * Loads and shows one full-screen video ad through the ad SDK for a single ad position. load()
 * requests the ad. On success it stores the ad, attaches a download listener and an interaction
 * listener, then signals onAdLoaded. The interaction listener forwards show, click, close,
 * completion and skip events to adListener and statistics. show() needs a loaded ad and reattaches
 * both listeners before display. The loader reports itself as not reusable, and release() drops
 * the stored ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class FullScreenVideoLoader extends CsjBaseLoader {

    /**
     * Null until a load succeeds and again after release(); show() does nothing while it is null.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built in the load callback and kept here so show() can attach the same listener again.
     */
    public TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigBean, AdLoadCallback mAdCallback, AdContainer adContainer, String from) {
        super(context, adRequest, positionConfigBean, mAdCallback, adContainer, from);

    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public String getBiddingToken2(){
        // The bidding token is built from the same ad slot that load() requests.
        return TTAdSdk.getAdManager().getBiddingToken(getAdSlot(), true, 8);
    }

    @Override
    public void load() {
        // Results arrive through this listener rather than as a return value.
        getAdNative().loadFullScreenVideoAd(getAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                //广告加载过程中出现错误, 在该回调中处理
                AdLog.error(logTag, toString() + " CSJLoader onError,sceneAdId:"+sceneAdId + ",position:"+positionId + ",code: " + code + ", message: " + msg);
                // The failure is marked before callbacks are notified. The reason joins code and
                // message, so code 40001 with message "no fill" gives "40001-no fill".
                markLoadFailed();
                notifyLoadFailed(code + "-" + msg);

            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                //Callback when the fullscreen video material is loaded successfully
                AdLog.info(logTag, toString() + " CSJLoader onFullScreenVideoAdLoad sceneAdId:"+sceneAdId + ",position:"+positionId);
                // The ad is stored for show(), its media extra info is passed to the base loader,
                // and a fresh download listener is attached.
                fullScreenVideoAd = ttFullScreenVideoAd;
                setMediaExtraInfo(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener());

                // A new listener is made for each successful load. Each event reaches adListener
                // only when one is set, while the statistics calls run either way.
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //Callback when fullscreen video showed successfully
                        AdLog.info(logTag, "CSJLoader onAdShow sceneAdId:" + sceneAdId + ",position:"+positionId);
                        if(adListener != null){
                            adListener.onAdShown();
                        }
                        // Records the show under the container's ad tag, or under an empty tag
                        // when there is no container.
                        AdStatistics.getInstance(application).recordShow(adContainer != null ? adContainer.getAdTag() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //Callback for fullscreen video bar view click
                        AdLog.info(logTag, "CSJLoader onAdVideoBarClick");
                        if (adListener != null){
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        //Callback for fullscreen video closing successfully
                        AdLog.info(logTag, "CSJLoader onAdClose");
                        if(adListener != null){
                            // A close reports finish and then close, in that order.
                            adListener.onAdFinished();
                            adListener.onAdClosed();
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        //Callback for fullscreen video play complete
                        AdLog.info(logTag, "CSJLoader onVideoComplete");
                        if(adListener != null){
                            adListener.onVideoFinish();
                        }
                        // Completion is counted in statistics even when no listener is set.
                        AdStatistics.getInstance(application).recordVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        //Callback for fullscreen video skipped
                        AdLog.info(logTag, "CSJLoader onSkippedVideo");
                        if(adListener != null){
                            adListener.onSkippedVideo();
                        }
                    }
                };
                // The listener is attached before onAdLoaded fires, so a caller that shows the ad
                // from that callback already has it in place.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Only logs; the overload that takes the ad does nothing.
                AdLog.info(logTag, toString() + " CSJLoader onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // Returns silently when nothing is loaded or no activity is given, and no failure callback
        // fires.
        if(fullScreenVideoAd == null || activity == null){
            return;
        }
        // Each show sets a new download listener and the stored interaction listener again before
        // display.
        fullScreenVideoAd.setDownloadListener(new AdDownloadListener());
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
        // Shows with the fixed game-gift-bonus scene constant and no extra scene string.
        fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS , null);
    }

    @Override
    public void release() {
        // Base cleanup runs first. Clearing the stored ad then turns later show() calls into
        // no-ops, while the interaction listener stays referenced.
        super.release();
        if(fullScreenVideoAd !=  null){
            fullScreenVideoAd = null;
        }
    }

    @Override
    public boolean isReusable() {
        return false;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Walks SDK internals by reflection: field bh of the ad, then field h of that, then method
        // ar, with the result cast to JSONObject. A missing member or a result of another type
        // propagates out, hence the throws clause.
        Object extraInfoBean = ReflectUtils.reflect(
                (Object) ReflectUtils.reflect(
                        (Object) ReflectUtils.reflect(fullScreenVideoAd)
                                .field("bh").get())
                        .field("h").get())
                .method("ar").get();
        return (JSONObject)extraInfoBean;

    }


}
