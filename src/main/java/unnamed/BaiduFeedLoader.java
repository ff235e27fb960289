/*
 * Loads one Baidu feed ad for a position and wraps it in a BaiduNativeAd that the rest of the ad
 * core can show. loadAd must run first. Its callback keeps the first NativeResponse, sets the eCPM
 * when bidding and builds nativeAd, which showAd, reportBiddingFailure and getRawAdInfo then use.
 * Each failure path records a message and calls notifyLoadFailed, while success calls
 * adListener.onAdLoaded. Bidding outcomes reach Baidu through the stored response: a failure when
 * another loader wins, a success when the ad is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.baidusource.BaiduNativeAd;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedLoader extends AbstractAdLoader {
    /**
     * Built once per loader from the position id that the superclass constructor sets.
     */
    public final BaiduNativeManager nativeManager;
    /**
     * Stays null until a load succeeds, and the bidding and reflection methods check or depend on
     * it.
     */
    public NativeResponse nativeResponse;

    public BaiduFeedLoader(
            Context context,
            AdRequest2 request,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdLoadCallback loadListener,
            AdContainer adContainer,
            String positionCode
    ) {
        super(context, request, positionConfigItem, loadListener, adContainer, positionCode);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters = getRequestParametersBuilder().build();
        // The app SID comes from the shared SDK config and is set again on every load, before the
        // request goes out.
        nativeManager.setAppSid(AdSdkConfig.getInstance().getBaiduAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AdLog.debug(logTag, "BaiduLoader3 onAdLoaded");
                // A null or empty list counts as a failure, just like onNativeFail and onNoAd.
                if (list == null || list.size() == 0) {
                    setLoadFailMessage("百度信息流返回数据为空");
                    notifyLoadFailed();
                } else {
                    // Only the first response is kept, and any others in the list are dropped.
                    nativeResponse = list.get(0);
                    if (isBidding()) {
                        // The eCPM is read only for bidding positions, with parseEcpm turning the
                        // response's level string into a double.
                        double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                        setEcpm(ecpm);
                    }
                    nativeAd = new BaiduNativeAd(context, nativeResponse, adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNativeFail(int errCode, String message) {
                // Code and text are joined with a dash, so code 3 with message timeout is stored
                // as 3-timeout.
                String msg = errCode + "-" + message;
                AdLog.error(logTag, "BaiduLoader3 onNativeFail " + msg);
                setLoadFailMessage(msg);
                notifyLoadFailed();
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLog.debug(logTag, "BaiduLoader3 onVideoDownloadSuccess ");
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLog.error(logTag, "BaiduLoader3 onVideoDownloadFailed ");
            }

            @Override
            public void onNoAd(int code, String message) {
                String msg = code + "-" + message;
                AdLog.error(logTag, "BaiduLoader3 onNoAd " + msg);
                setLoadFailMessage(msg);
                notifyLoadFailed();
            }
        });
    }

    @Override
    public void reportBiddingFailure(AdLoader winner) {
        // The base class reports first, and Baidu is told only when a response was actually
        // loaded.
        super.reportBiddingFailure(winner);
        if (nativeResponse != null) {
            String reason = getBiddingFailReason();
            HashMap bidInfo = buildBiddingFailInfo(winner);
            AdLog.info(logTag, "平台：" + getAdSource().getName() + "，代码位：" + positionId + " 回传媒体竞价失败，" + reason + ", 回传信息：" + bidInfo.toString());
            nativeResponse.biddingFail(reason, bidInfo);
        }
    }

    @Override
    public Object getRawAdInfo() throws Throwable {
        // Reads the response's private mAdInstanceInfo field by reflection, and any failure of
        // that lookup is thrown to the caller.
        return ReflectUtils.reflect(nativeResponse).field("mAdInstanceInfo").get();
    }

    @Override
    public void showAd(Activity activity) {
        if (nativeAd != null) {
            if (nativeAd instanceof BaiduNativeAd) {
                BaiduNativeAd baiduNativeAd = (BaiduNativeAd) nativeAd;
                baiduNativeAd.setActivity(activity);
            }
            // The wrapper forwards events to adListener, and when a bidding ad is shown it reports
            // the response's eCPM level back to Baidu as the winning price.
            nativeAd.setAdListener(new AdInteractionCallback(adListener, null) {
                @Override
                public void onAdShown() {
                    super.onAdShown();
                    if (BaiduFeedLoader.this.isBidding() && nativeResponse != null) {
                        AdLog.info(BaiduFeedLoader.this.logTag, "平台：" + BaiduFeedLoader.this.getAdSource().getName() + "，代码位：" + BaiduFeedLoader.this.positionId + " 回传媒体竞价成功，ecpm：" + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Runs even when no ad was loaded.
        afterShow();
    }


    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
