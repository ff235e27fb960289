// Stand-in for the ad SDK's generated parser registry (outside code): which parser reads and writes which model.
// A model with no parser of its own (a @KsJson class) is read and written field by field, as the annotation asks.
package com.kwad.sdk.core;

import com.kwad.sdk.core.json.parser.*;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class JsonParsers {
    private static final Map<Class<?>, Object> PARSERS = new HashMap<>();

    static {
        add(com.kwad.sdk.core.response.model.ABParams.class, new ABParamsParser());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.ActionBarInfo.class, new ActionBarInfoJsonParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.ActionBarInfoNew.class, new ActionBarInfoNewJsonParser());
        add(com.kwad.sdk.contentalliance.coupon.model.ActivityInfo.class, new ActivityInfoJsonConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.ActivityMiddlePageInfo.class, new ActivityMiddlePageInfoConverter());
        add(com.kwad.sdk.core.response.model.AdInfo.AdAggregateInfo.class, new AdAggregateInfoParser());
        add(com.kwad.sdk.core.response.model.AdBaseInfo.class, new AdBaseInfoJsonParser());
        add(com.kwad.sdk.core.response.model.AdInfo.AdBaseInfo.class, new AdBaseInfoJsonParser2());
        add(com.kwad.components.ad.adbit.AdBid.class, new AdBidJsonParser());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.AdBrowseInfo.class, new AdBrowseInfoParser());
        add(com.kwad.sdk.core.response.model.AdInfo.AdConversionInfo.class, new AdConversionInfoConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.AdDataV2.class, new AdDataV2Parser());
        add(com.kwad.sdk.info.model.AdExtraInfo.class, new AdExtraInfoConverter());
        add(com.kwad.components.core.model.AdExtraInfo.class, new AdExtraInfoParser());
        add(com.kwad.sdk.core.response.model.AdInfo.AdFeedInfo.class, new AdFeedInfoParser());
        add(com.kwad.sdk.core.response.model.AdGlobalConfigInfo.class, new AdGlobalConfigInfoConverter());
        add(com.kwad.sdk.core.response.model.AdInfo.class, new AdInfoConverter());
        add(com.kwad.sdk.info.model.AdInfoList.class, new AdInfoListParser());
        add(com.kwad.sdk.core.response.model.AdInfo.AdInsertScreenInfo.class, new AdInsertScreenInfoConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.AdInteractionInfo.class, new AdInteractionInfoParser());
        add(com.kwad.sdk.internal.api.AdLabelImpl.class, new AdLabelParser());
        add(com.kwad.components.core.webview.jshandler.WebCardRegisterLiveShopListener.AdLiveItemShopInfo.class, new AdLiveItemShopInfoParser());
        add(com.kwad.components.core.webview.jshandler.WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.class, new AdLiveMessageInfoListParser());
        add(com.kwad.components.core.webview.jshandler.WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo.class, new AdLiveMessageItemInfoParser());
        add(com.kwad.sdk.core.response.model.AdInfo.AdMaterialInfo.class, new AdMaterialInfoParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.class, new AdMatrixInfoParser());
        add(com.kwad.sdk.core.response.model.AdInfo.AdPreloadInfo.class, new AdPreloadInfoParser());
        add(com.kwad.sdk.core.response.model.AdProductInfo.class, new AdProductInfoParser());
        add(com.kwad.sdk.core.request.model.AdRequestItemInfo.class, new AdRequestParamsConverter());
        add(com.kwad.sdk.core.response.model.AdInfo.AdRewardInfo.class, new AdRewardInfoParser());
        add(com.kwad.sdk.core.response.model.AdInfo.AdShowVideoH5Info.class, new AdShowVideoH5InfoParser());
        add(com.kwad.sdk.core.response.model.AdInfo.AdSplashInfo.class, new AdSplashInfoParser());
        add(com.kwad.sdk.stats.ad.model.AdStats.class, new AdStatsJsonParser());
        add(com.kwad.sdk.core.response.model.AdStatusInfo.class, new AdStatusInfoParser());
        add(com.kwad.sdk.core.response.model.AdInfo.AdStyleConfInfo.class, new AdStyleConfInfoConverter());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.class, new AdStyleInfoConverter());
        add(com.kwad.sdk.core.response.model.AdTemplate.class, new AdTemplateJsonParser());
        add(java.lang.String.class, new AdTrackInfoJsonParser());
        add(com.kwad.sdk.scene.model.ApkInfo.class, new ApkInfoConverter());
        add(com.kwad.sdk.core.webview.handler.DeviceInfoHandler.DeviceInfo2.class, new AppInfoJsonParser());
        add(com.kwad.components.core.webview.jshandler.AppInfoHandler.AdAppInfo.class, new AppInfoJsonParser2());
        add(com.kwad.components.core.webview.jshandler.AppInfoHandler.AppInfoModel.class, new AppInfoJsonParser3());
        add(com.kwad.components.core.webview.jshandler.apppackage.AppPackageParam.class, new AppPackageParamJsonParser());
        add(com.kwad.sdk.crash.online.monitor.block.BlockEvent.StackFrame.class, new BlockEventJsonParser());
        add(com.kwad.sdk.crash.online.monitor.block.BlockEvent.class, new BlockEventParser());
        add(com.kwad.sdk.crash.online.monitor.block.BlockInfo2.class, new BlockInfoParser());
        add(com.kwad.components.core.webview.bridge.model.BooleanFlagData.class, new BooleanFlagJsonParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.BottomBannerInfo.class, new BottomBannerParser());
        add(com.kwad.sdk.core.webview.bridge.model.ElementBounds.class, new BoundsJsonConverter());
        add(com.kwad.sdk.core.response.model.AdInfo.CallBackStrategyInfo.class, new CallBackStrategyJsonConverter());
        add(com.kwad.sdk.commercial.model.CommercialData.class, new CommercialDataConverter());
        add(com.kwad.sdk.commercial.model.CommercialEvent.class, new CommercialEventConverter());
        add(com.kwad.sdk.commercial.model.CommercialEvent.class, new CommercialEventParser3());
        add(com.kwad.sdk.commercial.model.CommercialInfo.class, new CommercialInfoParser());
        add(com.kwad.sdk.core.response.model.AdInfo.ComplianceInfo.class, new ComplianceInfoJsonParser());
        add(com.kwad.sdk.core.config.item.PolicyConfigItem.ConfigItemValue.class, new ConfigItemParser());
        add(com.kwad.sdk.core.config.item.KeyConfigItem.Range.class, new ConfigPairJsonParser());
        add(com.kwad.sdk.core.response.model.SdkConfigData.CouponActiveConfig.class, new CouponActiveConfigJsonParser());
        add(com.kwad.sdk.core.response.model.CouponInfo.class, new CouponInfoJsonAdapter());
        add(com.kwad.sdk.crash.CrashInfo.class, new CrashInfoJsonAdapter());
        add(com.kwad.sdk.crash.model.CrashInfo.class, new CrashInfoParser());
        add(com.kwad.sdk.crash.online.monitor.model.CrashMonitorInfo.class, new CrashMonitorInfoJsonConverter());
        add(com.kwad.sdk.crash.online.monitor.model.MonitorConfig.class, new CrashMonitorParser());
        add(com.kwad.components.core.webview.jshandler.creativeid.CreativeIdRequest.class, new CreativeIdJsonParser());
        add(com.kwad.sdk.core.response.model.AdInfo.CutRuleInfo.class, new CutRuleInfoJsonAdapter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.CycleAggregateInfo.class, new CycleAggregateInfoJsonAdapter());
        add(com.kwad.sdk.core.response.model.AdInfo.AdConversionInfo.DeeplinkItemInfo.class, new DeeplinkItemInfoJsonAdapter());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.DetailCommonInfo.class, new DetailCommonInfoJsonAdapter());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo.class, new DetailTopToolBarInfoJsonParser());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.DetailWebCardInfo.class, new DetailWebCardInfoJsonParser());
        add(com.kwad.sdk.core.download.DownloadParams.class, new DownloadParamsJsonParser());
        add(com.kwad.sdk.core.response.model.AdInfo.DownloadSafeInfo.class, new DownloadSafeInfoJsonParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.DownloadTexts.class, new DownloadTextsParser());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.DrawAdInfo.class, new DrawAdInfoParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.EndCardInfo.class, new EndCardInfoParser());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayEndInfo.EndTopToolBarInfo.class, new EndTopToolBarInfoParser());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.ExposeTagInfo.class, new ExposeTagInfoParser());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.ExtraDisplayInfo.class, new ExtraDisplayInfoJsonConverter());
        add(com.kwad.sdk.core.webview.resource.model.HttpResponseExtra.class, new ExtraInfoJsonParser());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.FeedAdInfo.class, new FeedAdInfoJsonConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.FeedInfo.class, new FeedMatrixInfoJsonConverter());
        add(com.kwad.components.ad.feed.monitor.FeedPageInfo.class, new FeedPageInfoJsonConverter());
        add(com.kwad.components.ad.feed.monitor.FeedPageInfo.MaterialInfo.class, new FeedPageInfoJsonConverter2());
        add(com.kwad.sdk.core.response.model.FeedSlideConf.class, new FeedSlideConfJsonConverter());
        add(com.kwad.components.ad.feed.monitor.FeedWebViewInfo.class, new FeedWebViewInfoJsonConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.FullScreenInfo.class, new FullScreenInfoJsonParser());
        add(com.kwad.sdk.core.response.model.AdInfo.FullScreenVideoInfo.class, new FullScreenVideoInfoJsonParser());
        add(com.kwad.components.ad.fullscreen.model.FullscreenTiming.class, new FullscreenTimingJsonHolder());
        add(com.kwad.sdk.core.response.model.AdInfo.H5Config.class, new H5ConfigJsonParser());
        add(com.kwad.sdk.core.response.model.HttpDnsInfo.class, new HttpDnsInfoParser());
        add(com.kwad.sdk.core.response.model.HttpDnsInfo.IpInfo.class, new HttpDnsIpInfoJsonParser());
        add(com.kwad.sdk.core.webview.resource.model.HttpResponse.class, new HttpResponseJsonHolder());
        add(com.kwad.sdk.commercial.model.HybridLoadMsg.class, new HybridLoadMsgParser());
        add(com.kwad.sdk.core.imageloader.ImageLoaderInfo.class, new ImageLoaderInfoParser());
        add(com.kwad.components.core.request.model.ImpInfo.class, new ImpInfoParser());
        add(com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem.InstallActivateReminderConfig.class, new InstallActivateReminderConfigJsonParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.InstalledActivateInfo.class, new InstalledActivateInfoJsonParser());
        add(com.kwad.components.ad.interstitial.adstats.InterstitialAdStats.class, new InterstitialAdStatsJsonParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.InterstitialCardInfo.class, new InterstitialCardInfoJsonParser());
        add(com.kwad.components.ad.interstitial.showcount.InterstitialCount.class, new InterstitialCountJsonParser());
        add(com.kwad.components.ad.interstitial.model.InterstitialInfo.class, new InterstitialInfoJsonParser());
        add(com.kwad.components.ad.interstitial.report.InterstitialReportInfo.class, new InterstitialReportInfoJsonParser());
        add(com.kwad.components.core.webview.jshandler.JsAdStyleHandler.JsAdStyleParams.class, new JsAdInfoConverter());
        add(com.kwad.components.core.webview.jshandler.JsHandlerModels.JsApkInfo.class, new JsApkInfoJsonParser());
        add(com.kwad.components.core.webview.jshandler.jstext.JsCountersRequest.class, new JsCountersJsonParser());
        add(com.kwad.components.core.webview.jshandler.jsdataargs.JsDataArgsRequest.class, new JsDataArgsJsonParser());
        add(com.kwad.components.core.webview.jshandler.jsdata.JsDataRequest.class, new JsDataJsonParser());
        add(com.kwad.components.core.webview.jshandler.jsdataparam.JsDataParamRequest.class, new JsDataParamJsonParser());
        add(com.kwad.components.core.webview.jshandler.JsHandlerModels.JsDownloadStatus.class, new JsDownloadStatusJsonParser());
        add(com.kwad.components.core.webview.jshandler.StatusHandler.JsHandlerParam.class, new JsHandlerParamConverter());
        add(com.kwad.components.core.webview.jshandler.MessageHandler.MessageModel.class, new JsMessageParser());
        add(com.kwad.components.core.webview.jshandler.JsStatusHandler.JsStatus.class, new JsStatusConverter());
        add(com.kwad.components.core.webview.jshandler.status.JsStatusModel.class, new JsStatusJsonParser());
        add(com.kwad.components.core.webview.jshandler.jstext.JsTextRequest.class, new JsTextJsonParser());
        add(com.kwad.sdk.kgeo.KGeoInfo.class, new KGeoInfoJsonParser());
        add(com.kwad.sdk.ranger.model.entry.KeyValuePair.class, new KeyValueJsonParser());
        add(com.kwad.components.core.webview.jshandler.keyvalue.KeyValueParam.class, new KeyValueParamJsonParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo.class, new LiveReservationPlayEndInfoJsonHolder());
        add(com.kwad.components.core.webview.jshandler.livestatus.LiveStatusRequest.class, new LiveStatusJsonParser());
        add(com.kwad.components.core.webview.jshandler.LiveStatusHandler.LiveWatchingStatus.class, new LiveWatchingStatusJsonHolder());
        add(com.kwad.components.core.webview.jshandler.loadtype.LoadTypeRequest.class, new LoadTypeJsonParser());
        add(com.kwad.sdk.core.response.model.AdInfo.AdMaterialInfo.MaterialFeature.class, new MaterialFeatureJsonConverter());
        add(com.kwad.sdk.core.response.model.AdInfo.MaterialSize.class, new MaterialSizeJsonConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.MatrixTag.class, new MatrixTagJsonConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.MatrixTemplate.class, new MatrixTemplateJsonConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.BaseMatrixTemplate.class, new MatrixTemplateParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo.class, new MerchantLiveReservationJsonConverter());
        add(com.kwad.sdk.crash.online.monitor.model.MonitorInfo.class, new MonitorInfoParser());
        add(com.kwad.sdk.internal.api.NativeAdExtraDataImpl.class, new NativeAdExtraDataParser());
        add(com.kwad.sdk.core.response.model.AdInfo.NativeAdInfo.class, new NativeAdInfoParser());
        add(com.kwad.sdk.core.request.model.StatusInfo.NativeAdRequestInfo.class, new NativeAdRequestInfoParser());
        add(com.kwad.sdk.core.response.model.AdInfo.NativeAdShakeInfo.class, new NativeAdShakeInfoParser());
        add(com.kwad.sdk.core.request.model.StatusInfo.NativeAdStyleControl.class, new NativeAdStyleControlParser());
        add(com.kwad.sdk.core.response.model.AdGlobalConfigInfo.NeoScanAggregationSceneInfo.class, new NeoScanAggregationSceneParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.NeoVideoInfo.class, new NeoVideoInfoParser());
        add(com.kwad.sdk.core.network.NetworkInfo2.class, new NetworkInfoJsonParser());
        add(com.kwad.sdk.core.network.NetworkStats.class, new NetworkStatsJsonParser());
        add(com.kwad.components.core.webview.jshandler.model.AppPackageInfo.class, new PackageInfoParser());
        add(com.kwad.components.core.page.model.PageAdStyle.class, new PageAdStyleJsonHolder());
        add(com.kwad.sdk.core.response.model.PageInfo.class, new PageInfoConverter());
        add(com.kwad.components.core.webview.jshandler.PageInfoHandler.JsPageInfo.class, new PageInfoParser());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.PatchAdInfo.class, new PatchAdInfoConverter());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.PatchEcInfo.class, new PatchEcInfoConverter());
        add(com.kwad.sdk.core.response.model.PhotoInfo.BaseInfo.class, new PhotoBaseInfoJsonParser());
        add(com.kwad.sdk.core.response.model.PhotoInfo.class, new PhotoInfoConverter());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.class, new PlayDetailInfoConverter());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayEndInfo.class, new PlayEndInfoJsonParser());
        add(com.kwad.components.core.stats.PlayStats.class, new PlayStatsJsonParser());
        add(com.kwad.components.core.webview.jshandler.PlayableDataHandler.PlayableAdData.class, new PlayableExtraDataJsonParser());
        add(com.kwad.sdk.core.response.model.AdInfo.PlayableStyleInfo.class, new PlayableStyleJsonParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.PreLandingPageTKInfo.class, new PreLandingPageTKJsonParser());
        add(com.kwad.components.ad.splashscreen.SplashPreloadManager.PreLoadItem.class, new PreloadItemParser());
        add(com.kwad.sdk.ranger.config.model.RangerConfig.class, new RangerConfigConverter());
        add(com.kwad.sdk.ranger.config.model.RangerConfig2.class, new RangerConfigConverter2());
        add(com.kwad.sdk.ranger.RangerData.class, new RangerDataParser());
        add(com.kwad.sdk.ranger.info.model.RangerInfo.class, new RangerInfoParser());
        add(com.kwad.sdk.ranger.data.model.RangerItemList.class, new RangerItemListJsonParser());
        add(com.kwad.sdk.ranger.RangerData.RangerDataItem.class, new RangerJsonParser());
        add(com.kwad.sdk.ranger.data.model.RangerNamedItem.class, new RangerNamedItemJsonParser());
        add(com.kwad.sdk.core.report.ReportEvent.ReportCounts.class, new ReportCountsJsonConverter());
        add(com.kwad.sdk.core.report.ReportData.ReportInfo.class, new ReportInfoJsonConverter());
        add(com.kwad.sdk.core.report.ReportUrlInfo.class, new ReportInfoParser());
        add(com.kwad.sdk.core.report.ReportEvent.class, new ReportJsonConverter());
        add(com.kwad.sdk.core.report.ReportInfo.class, new ReportJsonParser());
        add(com.kwad.sdk.core.report.model.ReportResult.class, new ReportResultParser());
        add(com.kwad.sdk.core.report.template.ReportTemplateInfo.class, new ReportTemplateJsonConverter());
        add(com.kwad.sdk.core.request.model.RequestExtraInfo.class, new RequestModelParser());
        add(com.kwad.components.core.request.model.stream.RequestStreamModel.class, new RequestStreamJsonParser());
        add(com.kwad.components.ad.reward.RewardPageInfo.RewardBarInfo.class, new RewardBarJsonParser());
        add(com.kwad.components.ad.reward.check.RewardCheckMonitorInfo.class, new RewardCheckMonitorInfoParser());
        add(com.kwad.components.ad.reward.model.RewardCounter.class, new RewardCountJsonHolder());
        add(com.kwad.components.ad.reward.data.RewardData.class, new RewardDataParser());
        add(com.kwad.components.ad.reward.extra.RewardExtra.class, new RewardExtraParser());
        add(com.kwad.components.ad.reward.page.model.RewardFlagModel.class, new RewardFlagModelConverter());
        add(com.kwad.components.ad.reward.model.info.RewardInfo.class, new RewardInfoJsonConverter());
        add(com.kwad.components.ad.reward.model.RewardModel.class, new RewardModelJsonParser());
        add(com.kwad.components.ad.reward.monitor.RewardMonitorInfo.class, new RewardMonitorInfoParser());
        add(com.kwad.components.ad.reward.view.name.RewardNameModel.class, new RewardNameJsonParser());
        add(com.kwad.components.ad.reward.page.RewardPage.PageModel.class, new RewardPageInfoParser());
        add(com.kwad.components.ad.reward.page.RewardStatus.StatusModel.class, new RewardStatusParser());
        add(com.kwad.components.core.webview.model.reward.RewardTimeRequest.class, new RewardTimeJsonParser());
        add(com.kwad.components.ad.reward.widget.model.RewardToggleInfo.class, new RewardToggleJsonParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.RewardVideoInteractInfo.class, new RewardVideoInteractInfoParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.RewardVideoTaskInfo.class, new RewardVideoTaskInfoParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.RewardWebTaskCloseInfo.class, new RewardWebTaskCloseInfoParser());
        add(com.kwad.components.ad.reward.monitor.RewardWebViewInfo.class, new RewardWebViewInfoParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.RotateDegreeInfo.class, new RotateDegreeInfoParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.RotateInfo.class, new RotateInfoParser());
        add(com.kwad.sdk.commercial.model.SDKInitMsg.class, new SDKInitMsgParser());
        add(com.kwad.sdk.internal.api.SceneImpl.class, new SceneConverter());
        add(com.kwad.sdk.scene.model.SceneInfo.class, new SceneInfoConverter());
        add(com.kwad.sdk.info.model.SdkInfo.class, new SdkInfoParser());
        add(com.kwad.sdk.version.model.SdkVersionInfo.class, new SdkVersionInfoParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.ShakeInfo.class, new ShakeInfoConverter());
        add(com.kwad.components.core.webview.bridge.handler.ShowStyleHandler.ShowStyleData.class, new ShowStyleJsonParser());
        add(com.kwad.sdk.core.response.model.AdInfo.SmallAppJumpInfo.class, new SmallAppJumpInfoConverter());
        add(com.kwad.sdk.core.response.model.AdProductInfo.SpikeInfo.class, new SpikeInfoConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.SplashActionBarInfo.class, new SplashActionBarInfoConverter());
        add(com.kwad.sdk.core.request.model.StatusInfo.SplashAdInfo.class, new SplashAdInfoConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.SplashEndCardTKInfo.class, new SplashEndCardTKInfoConverter());
        add(com.kwad.sdk.internal.api.SplashExtraDataImpl.class, new SplashExtraDataConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.SplashInfo.class, new SplashInfoConverter());
        add(com.kwad.components.ad.splashscreen.local.SplashLocalInfo.class, new SplashLocalInfoConverter());
        add(com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo.class, new SplashMonitorInfoParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.SplashPlayCardTKInfo.class, new SplashPlayCardTKInfoParser());
        add(com.kwad.components.ad.splashscreen.local.SplashSkipViewModel.class, new SplashSkipViewModelJsonParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.SplashSlideInfo.class, new SplashSlideInfoJsonParser());
        add(com.kwad.sdk.core.request.model.StatusInfo.SplashStyleControl.class, new SplashStyleControlJsonParser());
        add(com.kwad.components.ad.splashscreen.monitor.SplashWebMonitorInfo.class, new SplashWebMonitorInfoJsonParser());
        add(com.kwad.components.core.webview.bridge.model.StateModel.class, new StateJsonParser());
        add(com.kwad.sdk.core.request.model.StatusInfo.class, new StatusInfoJsonParser());
        add(com.kwad.components.core.webview.jshandler.StatusHandler.JsCallbackStatus.class, new StatusInfoParser());
        add(com.kwad.components.ad.style.data.model.config.StyleConfig.class, new StyleConfigJsonParser());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.StyleInfo.class, new StyleInfoConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.Styles.class, new StylesConverter());
        add(com.kwad.sdk.core.response.model.TKAdLiveShopItemInfo.class, new TKAdLiveShopItemInfoConverter());
        add(com.kwad.sdk.feature.tag.TagListInfo.class, new TagListInfoParser());
        add(com.kwad.sdk.commercial.tags.model.TagList.class, new TagListJsonParser());
        add(com.kwad.sdk.core.response.model.TemplateConfig.class, new TemplateConfigConverter());
        add(com.kwad.sdk.core.response.model.SdkConfigData.TemplateConfigMap.class, new TemplateConfigMapConverter());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.TemplateData.class, new TemplateDataConverter());
        add(com.kwad.sdk.module.style.model.StyleItemInfo.class, new TextPairInfoJsonParser());
        add(com.kwad.sdk.core.threads.ThreadConfig.class, new ThreadConfigConverter());
        add(com.kwad.sdk.core.threads.ThreadConfig2.class, new ThreadConfigJsonParser());
        add(com.kwad.components.core.webview.jshandler.TypeHandler.TypeData.class, new TypeJsonParser());
        add(com.kwad.sdk.core.response.model.AdInfo.UnDownloadConf.class, new UnDownloadConfJsonParser());
        add(com.kwad.sdk.core.response.model.AdInfo.UnDownloadRegionConf.class, new UnDownloadRegionConfJsonParser());
        add(com.kwad.sdk.core.scene.URLPackage.class, new UrlPackageJsonParser());
        add(com.kwad.sdk.core.request.model.UserTargetModel.class, new UserTargetJsonParser());
        add(com.kwad.sdk.utils.model.ValueCounts.class, new ValueCountsJsonHolder());
        add(com.kwad.sdk.core.response.model.PhotoInfo.VideoInfo.class, new VideoInfoJsonParser());
        add(com.kwad.components.core.video.player.model.VideoPlayInfo.class, new VideoInfoParser());
        add(com.kwad.components.core.video.report.load.VideoLoadResultModel.class, new VideoLoadResultJsonParser());
        add(com.kwad.sdk.core.response.model.VideoPlayerStatus.class, new VideoPlayerStatusParser());
        add(com.kwad.components.core.webview.jshandler.WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel.class, new VideoPositionCornerJsonParser());
        add(com.kwad.components.core.webview.jshandler.WebCardVideoPositionHandler.VideoPosition.class, new VideoPositionParser());
        add(com.kwad.components.core.webview.bridge.model.ViewState.class, new ViewStateJsonAdapter());
        add(com.kwad.components.core.webview.jshandler.VisibilityHandler.VisibilityInfo.class, new VisibilityJsonParser());
        add(com.kwad.sdk.commercial.model.WebCloseStatus.class, new WebCloseStatusParser());
        add(com.kwad.components.core.webview.bridge.model.WebErrorInfo.class, new WebErrorParser());
        add(com.kwad.components.core.webview.bridge.model.JsDataModel.class, new WebJsDataJsonParser());
        add(com.kwad.components.core.webview.jshandler.WebDownloadHandler.DownloadProgress.class, new WebJsDownloadProgressJsonParser());
        add(com.kwad.components.core.webview.jshandler.WebStatusHandler.StatusInfo.class, new WebJsStatusJsonParser());
        add(com.kwad.components.core.webview.jshandler.WebDownloadHandler.TextInfo.class, new WebJsTextInfoJsonParser());
        add(com.kwad.components.core.webview.bridge.model.WebPageStatusInfo.class, new WebPageStatusParser());
        add(com.kwad.components.core.webview.bridge.model.WebTkInfo.class, new WebTkInfoParser());
        add(com.kwad.components.core.webview.bridge.model.WebViewActionInfo.class, new WebViewActionJsonParser());
        add(com.kwad.sdk.core.webview.bridge.model.WebViewAdInfo.class, new WebViewAdInfoJsonParser());
        add(com.kwad.components.core.webview.bridge.model.WebViewBModel.class, new WebViewBModelJsonParser());
        add(com.kwad.components.core.webview.bridge.model.WebViewCModel.class, new WebViewCModelJsonParser());
        add(com.kwad.sdk.commercial.model.WebViewCommercialMsg.class, new WebViewCommercialMsgParser());
        add(com.kwad.components.core.webview.config.model.WebViewConfig.class, new WebViewConfigJsonParser());
        add(com.kwad.components.core.webview.bridge.model.WebViewDModel.class, new WebViewDModelJsonParser());
        add(com.kwad.components.core.webview.bridge.model.WebViewFlagModel.class, new WebViewFlagModelConverter());
        add(com.kwad.components.core.webview.bridge.model.FlagModel.class, new WebViewFlagParser());
        add(com.kwad.components.core.webview.data.WebViewInfo.class, new WebViewInfoConverter());
        add(com.kwad.components.core.webview.data.model.WebViewInfo.class, new WebViewInfoConverter2());
        add(com.kwad.components.core.webview.load.model.WebViewLoadInfo.class, new WebViewLoadInfoJsonParser());
        add(com.kwad.sdk.commercial.model.WebViewLoadMsg.class, new WebViewLoadMsgParser());
        add(com.kwad.components.core.webview.bridge.model.WebViewMessageModel.class, new WebViewMessageModelConverter());
        add(com.kwad.components.core.webview.page.WebViewPageInfo.class, new WebViewPageInfoJsonParser());
        add(com.kwad.components.core.webview.jshandler.JsParamsHandler.WebViewParams.class, new WebViewParamsJsonAdapter());
        add(com.kwad.sdk.core.webview.request.WebRequestHandler.RequestParams.class, new WebViewRequestParser());
        add(com.kwad.sdk.core.webview.bridge.model.WebViewJsonModel.class, new WebViewResponseJsonHolder());
        add(com.kwad.components.core.webview.bridge.model.WebViewShowModel.class, new WebViewShowModelConverter());
        add(com.kwad.components.core.webview.bridge.model.WebViewSize.class, new WebViewSizeParser());
        add(com.kwad.components.core.webview.bridge.model.WebViewStateInfo.class, new WebViewStateJsonParser());
        add(com.kwad.components.core.webview.status.model.WebViewStatus.class, new WebViewStatusConverter());
        add(com.kwad.components.core.webview.bridge.model.WebViewStatus.class, new WebViewStatusJsonParser());
        add(com.kwad.components.core.webview.bridge.handler.status.WebViewStatusResult.class, new WebViewStatusJsonParser2());
        add(com.kwad.components.core.webview.bridge.model.WebViewString.class, new WebViewStringJsonHolder());
        add(com.kwad.components.core.webview.bridge.model.WebViewTemplateModel.class, new WebViewTemplateModelConverter());
        add(com.kwad.components.core.webview.bridge.handler.result.WebViewXModel.class, new WebViewXModelJsonParser());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayDetailInfo.WidgetAdInfo.class, new WidgetAdInfoParser());
        add(com.kwad.sdk.core.report.AdTrackLog.class, new com.kwad.sdk.core.b.a.ap());
        add(com.kwad.sdk.commercial.f.b.class, new com.kwad.sdk.core.b.a.aq());
        add(com.kwad.sdk.core.response.model.AdVideoPreCacheConfig.class, new com.kwad.sdk.core.b.a.ar());
        add(com.kwad.sdk.core.response.model.AdStyleInfo.PlayEndInfo.AdWebCardInfo.class, new com.kwad.sdk.core.b.a.as());
        add(com.kwad.sdk.core.response.model.AdInfo.AdvertiserInfo.class, new com.kwad.sdk.core.b.a.at());
        add(com.kwad.sdk.core.response.model.AdMatrixInfo.AggregationCardInfo.class, new com.kwad.sdk.core.b.a.au());
        add(com.kwad.sdk.ranger.a.a.class, new com.kwad.sdk.core.b.a.av());
        add(com.kwad.components.core.webview.jshandler.aq.a.class, new com.kwad.sdk.core.b.a.aw());
        add(com.kwad.sdk.crash.model.message.AnrReason.class, new com.kwad.sdk.core.b.a.ax());
        add(com.kwad.sdk.commercial.b.b.class, new com.kwad.sdk.core.b.a.ay());
        add(com.kwad.components.core.webview.jshandler.ar.a.class, new com.kwad.sdk.core.b.a.az());
        add(com.kwad.sdk.commercial.d.b.class, new com.kwad.sdk.core.b.a.b());
        add(com.kwad.components.core.webview.jshandler.ar.b.class, new com.kwad.sdk.core.b.a.ba());
        add(com.kwad.sdk.core.request.model.b.class, new com.kwad.sdk.core.b.a.cv());
        add(com.kwad.components.core.webview.a.a.a_2.class, new com.kwad.sdk.core.b.a.cw());
    }

    private JsonParsers() {
    }

    private static void add(Class<?> model, Object parser) {
        PARSERS.put(model, parser);
    }

    public static void parse(JsonModel model, JSONObject json) {
        Object parser = PARSERS.get(model.getClass());
        if (parser instanceof d_2) {
            ((d_2) parser).a((b_2) model, json);
        } else if (parser instanceof JsonParser2) {
            ((JsonParser2) parser).parseJson(model, json);
        } else if (json != null) {
            readFields(model, json);
        }
    }

    public static JSONObject toJson(JsonModel model) {
        Object parser = PARSERS.get(model.getClass());
        if (parser instanceof d_2) {
            return ((d_2) parser).b((b_2) model, null);
        }
        if (parser instanceof JsonParser2) {
            return ((JsonParser2) parser).toJson(model, null);
        }
        return writeFields(model);
    }

    private static void readFields(Object model, JSONObject json) {
        for (Field field : fields(model)) {
            String key = field.getName();
            if (!json.has(key)) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(model, json.optInt(key));
                } else if (type == long.class) {
                    field.setLong(model, json.optLong(key));
                } else if (type == boolean.class) {
                    field.setBoolean(model, json.optBoolean(key));
                } else if (type == double.class) {
                    field.setDouble(model, json.optDouble(key));
                } else if (type == float.class) {
                    field.setFloat(model, (float) json.optDouble(key));
                } else if (type == String.class) {
                    field.set(model, json.optString(key));
                } else if (JsonModel.class.isAssignableFrom(type)) {
                    JsonModel inner = (JsonModel) type.getDeclaredConstructor().newInstance();
                    inner.parseJson(json.optJSONObject(key));
                    field.set(model, inner);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static JSONObject writeFields(Object model) {
        JSONObject json = new JSONObject();
        for (Field field : fields(model)) {
            try {
                com.kwad.sdk.utils.JsonUtils.putValue(json, field.getName(), field.get(model));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    private static java.util.List<Field> fields(Object model) {
        java.util.List<Field> list = new java.util.ArrayList<>();
        for (Field field : model.getClass().getFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                list.add(field);
            }
        }
        return list;
    }
}
