/*
 * Requests a Baidu native feed ad, keeps the first response and wraps it in a video or image ad
 * source, then shows it and reports bidding results back to Baidu. The constructor builds one
 * BaiduNativeManager for the position code. loadAd sends the request, and its listener either
 * fails the load or stores nativeResponse and adSource and then calls callback.onAdLoaded. showAd,
 * reportBiddingFailure and getAdInstanceInfo read that stored state, so they only have an ad to
 * act on after a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.baidusource.BaiduImageSource;
import com.yao.guang.adsource.baidusource.BaiduVideoSource;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedLoader2 extends BaiduBaseLoader {

    /**
     * First ad from the latest successful load; null until onNativeLoad runs, and each new load
     * overwrites it.
     */
    public NativeResponse nativeResponse;

    /**
     * Created once per loader and reused by every loadAd call.
     */
    public BaiduNativeManager nativeManager;

    public BaiduFeedLoader2(Context context, AdRequest2 request,
                            PositionConfigBean.PositionConfigItem config,
                            AdLoadCallback listener, AdContainer container, String positionCode) {
        super(context, request, config, listener, container, positionCode);
        // Reads positionCode after super(...) has run, so the manager uses the code held by the
        // base class.
        nativeManager = new BaiduNativeManager(context, this.positionCode);
    }

    @Override
    public void loadAd() {
        RequestParameters.Builder builder = createRequestBuilder();
        AdContainer adContainer = container;
        ViewGroup containerView;
        // The width stays 0 when there is no container or container view, or when the view has not
        // been laid out yet (Android reports width 0 before layout).
        int adContainerWidth = 0;
        if (adContainer != null && (containerView = adContainer.getContainer()) != null) {
            adContainerWidth = containerView.getWidth();
        }
        // The builder's width is set only for a positive width, e.g. 720 is passed on while 0
        // leaves the request at the builder's default.
        if (adContainerWidth > 0) {
            builder.setWidth(adContainerWidth);
        }

        // The app SID is applied before every request, so a change in AdSdkConfig takes effect on
        // the next load.
        nativeManager.setAppSid(AdSdkConfig.getInstance().getBaiduAppSid());
        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int reason, String message) {
                String errorMessage = reason + "-" + message;
                AdLog.error(tag, "BaiduLoader8 onNativeFail " + errorMessage);
                reportLoadFailure(errorMessage);
                failLoad();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> adList) {
                AdLog.info(tag, "BaiduLoader8 onAdLoaded");
                // Null or empty results count as a load failure; otherwise only element 0 is used
                // and any further ads are dropped.
                if (adList == null || adList.size() == 0) {
                    reportLoadFailure("百度信息流返回数据为空");
                    failLoad();
                    return;
                }
                nativeResponse = adList.get(0);
                if (isBiddingEnabled()) {
                    // Under bidding, the price comes from the response's ECPM level string, parsed
                    // into a double before it is applied.
                    double ecpmLevel = parseEcpm(nativeResponse.getECPMLevel());
                    applyEcpm(ecpmLevel);
                }
                // style type 37 is a video ad
                if (nativeResponse.getStyleType() == 37) {
                    AdLog.info(tag, "加载到视频类型广告");
                    // Unlike the image source, the video source also receives the context.
                    adSource = new BaiduVideoSource(context, nativeResponse,
                            callback);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    AdLog.info(tag, "加载到图文类型广告");
                    adSource = new BaiduImageSource(nativeResponse, callback);
                }

                // Guards against a loader created without a callback.
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLog.info(tag, "BaiduLoader8 onVideoDownloadSuccess ");
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLog.info(tag, "BaiduLoader8 onVideoDownloadFailed ");
            }

            @Override
            public void onLpClosed() {
                AdLog.info(tag, "BaiduLoader8 onLpClosed");
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                String errorMessage = errorCode + "-" + message;
                AdLog.error(tag, "BaiduLoader8 onNoAd " + errorMessage);
                reportLoadFailure(errorMessage);
                failLoad();
            }
        });
    }

    @Override
    public void reportBiddingFailure(AdLoader adLoader) {
        // The base class reports first; the Baidu-side biddingFail call is skipped when no ad was
        // ever loaded.
        super.reportBiddingFailure(adLoader);
        if (nativeResponse != null) {
            String winPrice = getBiddingId();
            HashMap params = buildBiddingParams(adLoader);
            AdLog.warn(tag, "平台：" + getPlatform().getName() + "，代码位：" + positionCode + " 回传媒体竞价失败，"
                    + winPrice + ", 回传信息：" + params.toString());
            nativeResponse.biddingFail(winPrice, params);
        }
    }

    @Override
    public Object getAdInstanceInfo() throws Throwable {
        // Reads the private mAdInstanceInfo field of the response by reflection; any reflection
        // error propagates to the caller, as the throws clause allows.
        return ReflectUtils.reflect(nativeResponse).field("mAdInstanceInfo").get();
    }

    @Override
    public void showAd(Activity activity) {
        // With no source (load not finished or failed) no listener is installed, but afterShow
        // below still runs.
        if (adSource != null) {
            // Video sources get the showing activity before their listener is set.
            if (adSource instanceof BaiduVideoSource) {
                ((BaiduVideoSource) adSource).attachActivity(activity);
            }
            adSource.setAdListener(new AdInteractionCallback(callback, null) {
                @Override
                public void onAdShown() {
                    super.onAdShown();
                    // Bidding success is sent only when the ad is actually shown, passing the same
                    // ECPM level string that was parsed at load time.
                    if (BaiduFeedLoader2.this.isBiddingEnabled() && BaiduFeedLoader2.this.nativeResponse != null) {
                        AdLog.warn(
                                BaiduFeedLoader2.this.tag,
                                "平台：" + BaiduFeedLoader2.this.getPlatform().getName()
                                        + "，代码位：" + BaiduFeedLoader2.this.positionCode
                                        + " 回传媒体竞价成功，ecpm：" + BaiduFeedLoader2.this.nativeResponse.getECPMLevel()
                        );
                        BaiduFeedLoader2.this.nativeResponse
                                .biddingSuccess(BaiduFeedLoader2.this.nativeResponse.getECPMLevel());
                    }
                }
            });

        }
        // Runs whether or not an ad source existed.
        afterShow();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Marks this loader as producing feed-type ads.
        return AdSourceType.FEED;
    }
}
