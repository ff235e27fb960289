/*
 * Reads fields from a parsed AdInfo (and an AdTemplate's AdInfo) and turns them into ready-to-use
 * values: material URLs and sizes, timing in milliseconds, feature switches, display texts and
 * counts. Most methods are stateless static reads, but several feed each other: getMaterialType
 * drives which material features the URL pickers scan, getInteractionType decides app-ad behaviour
 * for many switches, and getVideoMaterialFeature/getImageMaterialFeature supply the feature
 * objects behind size, duration and URL getters. Missing nested objects are handled case by case,
 * often by a logged warning and a fixed default, while many getters dereference nested fields
 * directly and expect them to be present. The only shared outside state read is the last push time
 * from PrefsUtils and the services looked up through ServiceProvider.
 */
package com.kwad.sdk.core.response.adinfo;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.model.KSAdInfoData;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.MaterialInfo;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.provider.ContextService;
import com.kwad.sdk.service.provider.DownloadConfigService;
import com.kwad.sdk.utils.AdUrlUtils;
import com.kwad.sdk.utils.CollectionUtils;
import com.kwad.sdk.utils.OrientationUtils;
import com.kwad.sdk.utils.PrefsUtils;
import com.kwad.sdk.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no instance state; every method takes the ad data it needs as an argument, so calls can be
 * made in any order.
 */
public final class AdInfoHelper {
    public static int getVideoDurationSeconds(@NonNull AdInfo adInfo) {
        // Image-only ads (mapped type 2) read the duration from the image feature; every other
        // type, including mapped type 3, reads it from the video feature, whose placeholder is
        // returned when no video feature with a URL exists.
        return getMaterialType(adInfo) == 2 ? getImageMaterialFeature(adInfo).videoDuration
                : getVideoMaterialFeature(adInfo).videoDuration;
    }

    public static long getVideoDurationMillis(@NonNull AdInfo adInfo) {
        // The long literal forces long arithmetic, so a large seconds value is not wrapped by int
        // multiplication before widening.
        return getVideoDurationSeconds(adInfo) * 1000L;
    }

    public static AdInfo.AdMaterialInfo.MaterialFeature getFirstMaterialFeature(@NonNull AdInfo adInfo) {
        List<AdInfo.AdMaterialInfo.MaterialFeature> materials = adInfo.adMaterialInfo.materialFeatureList;
        // An empty list yields a new blank feature; a list whose first element is null still
        // returns that null, unlike getFirstMaterialFeatureOrEmpty.
        if (CollectionUtils.isNotEmpty(materials)) {
            return materials.get(0);
        }
        return new AdInfo.AdMaterialInfo.MaterialFeature();
    }

    public static String getFirstFrameUrl(@NonNull AdInfo adInfo) {
        // The cases fall through on purpose to form a priority chain: image features (featureType
        // 2) first for mapped types 2 and 3, then video features (1), then featureType 3. Mapped
        // type 1 starts at the video scan and type 8 scans only featureType 3. For type 0 nothing
        // is scanned and the empty string is returned.
        switch (getMaterialType(adInfo)) {
            case 2:
            case 3:
                for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                    if (materialFeature.featureType == 2) {
                        if (!TextUtils.isEmpty(materialFeature.firstFrame)) {
                            return materialFeature.firstFrame;
                        }
                    }
                }
                // fall through
            case 1:
                for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                    if (materialFeature.featureType == 1) {
                        if (!TextUtils.isEmpty(materialFeature.firstFrame)) {
                            return materialFeature.firstFrame;
                        }
                    }
                }
                // fall through
            case 8:
                for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                    if (materialFeature.featureType == 3) {
                        if (!TextUtils.isEmpty(materialFeature.firstFrame)) {
                            return materialFeature.firstFrame;
                        }
                    }
                }
            // Reached only after the featureType 3 scan found nothing, so control drops to the
            // empty-string return.
            default:
                break;

        }
        return "";
    }

    public static boolean isSmallAppIdEmpty(@NonNull AdInfo adInfo) {
        // True when there is no small-app jump info at all or its media small-app id is empty.
        return adInfo.adConversionInfo.smallAppJumpInfo == null || TextUtils.isEmpty(adInfo.adConversionInfo.smallAppJumpInfo.mediaSmallAppId);
    }

    public static boolean isPortraitVideo(@NonNull AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature feature = getVideoMaterialFeature(adInfo);
        // Uses the video feature's videoWidth and videoHeight, so a square video (e.g. 720 by 720)
        // counts as portrait; a placeholder feature compares its default values.
        return feature.videoWidth <= feature.videoHeight;
    }

    @Deprecated
    public static String getCoverUrl(@NonNull AdInfo adInfo) {
        // Same fall-through priority as getFirstFrameUrl, except that image features return their
        // materialUrl before their coverUrl, while video and featureType 3 features return only
        // coverUrl.
        switch (getMaterialType(adInfo)) {
            case 2:
            case 3:
                for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                    if (materialFeature.featureType == 2) {
                        if (!TextUtils.isEmpty(materialFeature.materialUrl)) {
                            return materialFeature.materialUrl;
                        }
                        if (!TextUtils.isEmpty(materialFeature.coverUrl)) {
                            return materialFeature.coverUrl;
                        }
                    }
                }
                // fall through
            case 1:
                for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                    if (materialFeature.featureType == 1) {
                        if (!TextUtils.isEmpty(materialFeature.coverUrl)) {
                            return materialFeature.coverUrl;
                        }
                    }
                }
                // fall through
            case 8:
                for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                    if (materialFeature.featureType == 3) {
                        if (!TextUtils.isEmpty(materialFeature.coverUrl)) {
                            return materialFeature.coverUrl;
                        }
                    }
                }
            default:
                break;

        }
        return "";
    }

    public static String getBlurBackgroundUrl(@NonNull AdInfo adInfo) {
        // For image types the first non-empty image blur URL wins; otherwise, and for mapped type
        // 1, the first feature's blurBackgroundUrl is returned as stored, which may be empty.
        // Other types return "".
        switch (getMaterialType(adInfo)) {
            case 2:
            case 3:
                for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                    if (materialFeature.featureType == 2) {
                        if (!TextUtils.isEmpty(materialFeature.blurBackgroundUrl)) {
                            return materialFeature.blurBackgroundUrl;
                        }
                    }
                }
                // fall through
            case 1:
                return getFirstMaterialFeatureOrEmpty(adInfo).blurBackgroundUrl;
            default:
                break;

        }
        return "";
    }

    public static String getOpenAppLabel(@Nullable AdInfo adInfo) {
        // Falls back to a fixed decoded label both when adInfo is null and when the server label
        // is empty.
        return adInfo != null && !TextUtils.isEmpty(adInfo.adBaseInfo.openAppLabel) ? adInfo.adBaseInfo.openAppLabel : StringDecoder.decode("", "");
    }

    public static String getActionDescription(@Nullable AdInfo adInfo) {
        if (adInfo == null) {
            return StringDecoder.decode("", "");
        }

        String actionDescription = adInfo.adBaseInfo.adActionDescription;
        if (TextUtils.isEmpty(actionDescription)) {
            // With no server-provided description, app ads and non-app ads get different fixed
            // decoded texts.
            actionDescription = isAppAd(adInfo) ? StringDecoder.decode("", "")
                    : StringDecoder.decode("", "");
        }
        return actionDescription;
    }

    public static boolean isRewardVideoInteractEnabled(@NonNull AdInfo adInfo) {
        // Requires both the style switch and a non-empty interactive template id; adMatrixInfo,
        // adDataV2 and rewardVideoInteractInfo are dereferenced without null checks.
        return adInfo.adStyleConfInfo.rewardVideoInteractSwitch
                && !TextUtils.isEmpty(adInfo.adMatrixInfo.adDataV2.rewardVideoInteractInfo.templateId);
    }

    public static boolean isTitleBarTextEnabled(@NonNull AdInfo adInfo) {
        // The complianceInfo null check comes first so the later field read cannot hit a null;
        // only app ads with titleBarTextSwitch equal to 1 qualify.
        return adInfo.downloadSafeInfo.complianceInfo != null
                && isAppAd(adInfo)
                && adInfo.downloadSafeInfo.complianceInfo.titleBarTextSwitch == 1;
    }

    public static String getFullH5Url(@NonNull AdInfo adInfo) {
        ContextService contextService = ServiceProvider.get(ContextService.class);
        // The context may be null when no ContextService is registered; it is passed on to
        // resolveUrl as is.
        Context context = contextService == null ? null : contextService.getContext();

        final String h5Url = adInfo.adConversionInfo.h5Url;
        // An empty h5Url short-circuits to "" so resolveUrl is never called with an empty URL.
        if (TextUtils.isEmpty(h5Url)) {
            return "";
        }

        return AdUrlUtils.resolveUrl(context, h5Url, isClientProofreadTimeEnabled(adInfo));
    }

    @NonNull
    public static AdInfo.AdMaterialInfo.MaterialFeature getImageMaterialFeature(@NonNull AdInfo adInfo) {
        // Returns the first non-null image feature (featureType 2) that has a materialUrl, in list
        // order; features without a URL are skipped.
        for (AdInfo.AdMaterialInfo.MaterialFeature feature : adInfo.adMaterialInfo.materialFeatureList) {
            if (feature != null && feature.featureType == 2 && !TextUtils.isEmpty(feature.materialUrl)) {
                return feature;
            }
        }

        // No usable image feature: a warning is logged and a fresh blank feature is returned, so
        // callers never get null but any change to it is not stored in adInfo.
        AdLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return new AdInfo.AdMaterialInfo.MaterialFeature();
    }

    @NonNull
    public static AdInfo.AdMaterialInfo.MaterialFeature getVideoMaterialFeature(@NonNull AdInfo adInfo) {
        // Mirror of getImageMaterialFeature for video features (featureType 1) with a non-empty
        // materialUrl.
        for (AdInfo.AdMaterialInfo.MaterialFeature feature : adInfo.adMaterialInfo.materialFeatureList) {
            if (feature != null && feature.featureType == 1 && !TextUtils.isEmpty(feature.materialUrl)) {
                return feature;
            }
        }

        // Same fallback as for images: log a warning and hand back a fresh blank feature.
        AdLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return new AdInfo.AdMaterialInfo.MaterialFeature();
    }

    public static boolean isVerticalMaterial(AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature feature;
        // Picks the feature by mapped material type: video for type 1, otherwise the image
        // feature, even for types 3 and 8.
        if (isVideoMaterial(adInfo)) {
            feature = getVideoMaterialFeature(adInfo);
        } else {
            feature = getImageMaterialFeature(adInfo);
        }

        // Strictly taller than wide; equal sides count as not vertical, unlike isPortraitVideo,
        // which also uses the separate videoWidth/videoHeight fields.
        return feature.height > feature.width;

    }

    @NonNull
    public static AdInfo.AdMaterialInfo.MaterialFeature getFirstMaterialFeatureOrEmpty(@NonNull AdInfo adInfo) {
        List<AdInfo.AdMaterialInfo.MaterialFeature> materials = adInfo.adMaterialInfo.materialFeatureList;
        // Replaces both an empty list and a null first element with a new blank feature, so the
        // result is never null.
        AdInfo.AdMaterialInfo.MaterialFeature feature = materials.size() > 0 ? materials.get(0) : null;
        if (feature == null) {
            feature = new AdInfo.AdMaterialInfo.MaterialFeature();
        }
        return feature;
    }

    public static boolean isVideoVertical(AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature feature = getVideoMaterialFeature(adInfo);
        // Uses width/height of the video feature, not videoWidth/videoHeight, and a strict
        // comparison.
        return feature.height > feature.width;
    }

    @NonNull
    public static List<String> getImageUrls(@NonNull AdInfo adInfo) {
        List<String> imageUrls = new ArrayList<>();
        // Only mapped types 2 and 3 collect URLs; every image feature with a non-empty materialUrl
        // is added in list order, so duplicates are kept. Other types yield an empty list, never
        // null.
        switch (getMaterialType(adInfo)) {
            case 3:
            case 2:
                for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                    if (materialFeature.featureType == 2) {
                        if (!TextUtils.isEmpty(materialFeature.materialUrl)) {
                            imageUrls.add(materialFeature.materialUrl);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return imageUrls;
    }

    @NonNull
    public static String getMaterialUrl(@NonNull AdInfo adInfo) {
        // Video ads return the video feature's URL, which can be null or empty when only a
        // placeholder exists; other ads return the first image URL or "".
        if (isVideoMaterial(adInfo)) {
            return getVideoMaterialUrl(adInfo);
        }
        List<String> images = getImageUrls(adInfo);
        if (images.size() > 0) {
            return images.get(0);
        }
        return "";
    }

    private static int getRewardSkipConfirmSwitch(@NonNull AdInfo adInfo) {
        if (adInfo.adStyleConfInfo != null) {
            return adInfo.adStyleConfInfo.rewardSkipConfirmSwitch;
        } else {
            // Without style config the switch defaults to 1, which makes isSkipConfirmEnabled
            // report true.
            AdLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return 1;
        }
    }

    public static boolean isShakeEnabled(@NonNull AdInfo adInfo) {
        // Shake is off unless both nativeAdInfo and its shakeInfo exist; then the server flag
        // decides.
        if (adInfo.adStyleConfInfo.nativeAdInfo != null && adInfo.adStyleConfInfo.nativeAdInfo.shakeInfo != null) {
            return adInfo.adStyleConfInfo.nativeAdInfo.shakeInfo.enableShake;
        }
        AdLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return false;
    }

    public static int getShakeAcceleration(@NonNull AdInfo adInfo) {
        // Only nativeAdInfo is checked here; a present nativeAdInfo with a null shakeInfo is not
        // guarded. Without nativeAdInfo the acceleration defaults to 2.
        if (adInfo.adStyleConfInfo.nativeAdInfo != null) {
            return adInfo.adStyleConfInfo.nativeAdInfo.shakeInfo.acceleration;
        }
        AdLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return 2;
    }

    public static long getFullScreenSkipShowTimeMillis(@NonNull AdInfo adInfo) {
        if (adInfo.adStyleConfInfo != null) {
            // The server value is in seconds; e.g. 3 becomes 3000 ms. Missing style config falls
            // back to 5000 ms.
            return adInfo.adStyleConfInfo.fullScreenSkipShowTime * 1000L;
        } else {
            AdLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return 5000;
        }
    }

    public static long getCloseDelayMillis(@NonNull AdInfo adInfo) {
        if (adInfo.adStyleConfInfo != null) {
            // Seconds to milliseconds, e.g. 2 becomes 2000; without style config there is no delay
            // (0).
            return adInfo.adStyleConfInfo.closeDelaySeconds * 1000L;
        } else {
            AdLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return 0;
        }
    }

    public static long getPlayableCloseMillis(@NonNull AdInfo adInfo) {
        if (adInfo.adStyleConfInfo != null) {
            // Seconds to milliseconds for the playable close button; 0 when style config is
            // missing.
            return adInfo.adStyleConfInfo.playableCloseSeconds * 1000L;
        } else {
            AdLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return 0;
        }
    }

    public static boolean shouldShowLandingPage(@NonNull AdInfo adInfo) {
        // Landing pages are never shown for app ads, whatever the landing-page switch says.
        return !isAppAd(adInfo) && isLandingPageEnabled(adInfo);
    }

    public static boolean isLandingPageEnabled(@NonNull AdInfo adInfo) {
        // Example: showLandingPage is 1, a task template id is set and taskType is 1, so the
        // second clause blocks it; the same happens whenever extra-click reward is on.
        return adInfo.adRewardInfo.showLandingPage == 1
                && !(isRewardVideoTaskEnabled(adInfo) && getTaskType(adInfo) == 1)
                && !isExtraClickRewardEnabled(adInfo);
    }

    public static String getAppPackageName(AdInfo adInfo) {
        // Null-safe at two levels; returns null rather than an empty string when either is
        // missing.
        return adInfo != null
                && adInfo.adBaseInfo != null
                ? adInfo.adBaseInfo.appPackageName : null;
    }

    public static boolean isVideoAtH5Enabled(@NonNull AdInfo adInfo, boolean ignoreAppAd) {
        // With ignoreAppAd true an app ad is rejected at once; otherwise the AB switch must be
        // non-zero and the resolved H5 URL non-empty, which also calls the URL resolver.
        return !(ignoreAppAd && isAppAd(adInfo))
                && adInfo.adBaseInfo.mABParams.showVideoAtH5 != 0
                && !StringUtil.isNullString(AdInfoHelper.getFullH5Url(adInfo));
    }

    public static boolean isPlayableAvailable(AdInfo adInfo) {
        boolean result = false;
        if (adInfo != null) {
            if (adInfo.adConversionInfo != null) {
                String playableUrl = adInfo.adConversionInfo.playableUrl;
                // A URL made only of spaces is treated as missing because it is trimmed before the
                // emptiness check; the style info must also exist.
                boolean playableStyleEnabled = (playableUrl != null)
                        && (adInfo.adConversionInfo.playableStyleInfo != null)
                        && !TextUtils.isEmpty(playableUrl.trim());
                // Orientation is checked first, then combined with the URL/style test; both must
                // hold.
                result = isPlayableSupportedOrientation(adInfo)
                        && playableStyleEnabled;
            }
        }
        return result;
    }

    public static long getH5DeeplinkLimitedTimeMs(AdInfo adInfo) {
        long result = 0L;
        // Returns 0 for a null ad or missing conversion info, so callers see no limit rather than
        // a failure.
        if (adInfo != null
                && adInfo.adConversionInfo != null) {
            result = adInfo.adConversionInfo.h5DeeplinkLimitedTimeMs;
        }
        return result;
    }


    public static long getPlayableDeeplinkLimitedTimeMs(AdInfo adInfo) {
        long result = 0L;
        // Same null handling as getH5DeeplinkLimitedTimeMs; 0 means no value.
        if (adInfo != null && adInfo.adConversionInfo != null) {
            result = adInfo.adConversionInfo.playableDeeplinkLimitedTimeMs;
        }
        return result;
    }


    public static boolean isPlayableSupportedOrientation(AdInfo adInfo) {
        // Landscape screens use the match that accepts orientation 0 or 1, other screens the one
        // that accepts 0 or 2, so 0 fits either screen.
        return OrientationUtils.isLandscape() ? isPlayableOrientationMatchTwo(adInfo) : isPlayableOrientationMatchOne(adInfo);
    }

    private static boolean isPlayableOrientationMatchOne(AdInfo adInfo) {
        boolean result = false;
        if (adInfo != null) {
            if (adInfo.adConversionInfo != null
                    && adInfo.adConversionInfo.playableStyleInfo != null) {
                // Any missing level yields false, which makes isPlayableAvailable false as well.
                result = (adInfo.adConversionInfo.playableStyleInfo.playableOrientation == 0)
                        || (adInfo.adConversionInfo.playableStyleInfo.playableOrientation == 2);
            }
        }

        return result;
    }


    private static boolean isPlayableOrientationMatchTwo(AdInfo adInfo) {
        boolean result = false;
        if (adInfo != null) {
            if (adInfo.adConversionInfo != null
                    && adInfo.adConversionInfo.playableStyleInfo != null) {
                // Accepted values here are 0 and 1; everything else, including 2, is rejected.
                result = (adInfo.adConversionInfo.playableStyleInfo.playableOrientation == 0)
                        || (adInfo.adConversionInfo.playableStyleInfo.playableOrientation == 1);
            }
        }
        return result;
    }

    @Nullable
    public static String getPlayableUrl(AdInfo adInfo) {
        String result = null;
        // Returns the raw URL without trimming; isPlayableAvailable is the check that rejects
        // blank values.
        if (adInfo != null && adInfo.adConversionInfo != null) {
            result = adInfo.adConversionInfo.playableUrl;
        }
        return result;
    }

    @Nullable
    public static String getCallbackUrl(AdInfo adInfo) {
        String result = null;
        // Null-safe read; null when the ad or its conversion info is missing.
        if (adInfo != null
                && adInfo.adConversionInfo != null) {
            result = adInfo.adConversionInfo.callbackUrl;
        }
        return result;
    }

    @Nullable
    public static String getCallbackUrlInfo(AdInfo adInfo) {
        String result = null;
        // Null-safe read of the callback URL info string, same pattern as getCallbackUrl.
        if (adInfo != null
                && adInfo.adConversionInfo != null) {
            result = adInfo.adConversionInfo.callbackUrlInfo;
        }
        return result;
    }

    public static boolean isFeedVideoSoundOn(AdInfo adInfo) {
        boolean result = false;
        if (adInfo != null
                && adInfo.adFeedInfo != null) {
            // Only videoSoundType 2 turns sound on; any other value or missing feed info means
            // muted.
            result = adInfo.adFeedInfo.videoSoundType == 2;
        }
        return result;
    }

    public static boolean isFeedAutoPlayAllowed(AdInfo adInfo) {
        boolean result = false;
        if (adInfo != null
                && adInfo.adFeedInfo != null) {
            // Both 0 and 1 allow auto play, so an unset value of 0 still permits it.
            result = (adInfo.adFeedInfo.videoAutoPlayType == 1
                    || adInfo.adFeedInfo.videoAutoPlayType == 0);
        }

        return result;
    }

    public static boolean isFeedVideoAutoPlayTypeTwo(AdInfo adInfo) {
        boolean result = false;
        if (adInfo != null
                && adInfo.adFeedInfo != null) {
            // True only for the exact auto-play type 2; missing feed info gives false.
            result = adInfo.adFeedInfo.videoAutoPlayType == 2;
        }

        return result;
    }

    public static boolean isFeedVideoAutoPlayTypeThree(AdInfo adInfo) {
        boolean result = false;
        if (adInfo != null
                && adInfo.adFeedInfo != null) {
            // True only for the exact auto-play type 3.
            result = adInfo.adFeedInfo.videoAutoPlayType == 3;
        }

        return result;
    }

    public static boolean isAdBrowseEnabled(AdInfo adInfo) {
        DownloadConfigService service = ServiceProvider.get(DownloadConfigService.class);
        // A registered download config service that disables browsing overrides the ad's own
        // setting.
        if (service != null && service.isBrowseDisabled()) {
            return false;
        }

        // Needs a non-empty resolved H5 URL and enableAdBrowse equal to 1; adStyleInfo and
        // adBrowseInfo are read without null checks.
        return !TextUtils.isEmpty(getFullH5Url(adInfo))
                && adInfo.adStyleInfo.adBrowseInfo.enableAdBrowse == 1;
    }

    @NonNull
    public static String getRewardDescription(@NonNull AdInfo adInfo) {
        final String rewardDescription = adInfo.adStyleInfo.adBrowseInfo.rewardDescription;
        // Empty reward descriptions are replaced by a fixed decoded text, so the result is never
        // empty.
        return TextUtils.isEmpty(rewardDescription) ? StringDecoder.decode("", "") : rewardDescription;
    }

    @NonNull
    public static String getAdvertiserDisplayName(@NonNull AdInfo adInfo) {
        // Tries app name for app ads and product name otherwise, then the advertiser's raw user
        // name, then a fixed decoded text, so the result is never empty.
        String display = isAppAd(adInfo) ? AdInfoHelper.getAppName(adInfo) : AdInfoHelper.getProductName(adInfo);
        if (TextUtils.isEmpty(display)) {
            display = adInfo.advertiserInfo.rawUserName;
        }
        if (TextUtils.isEmpty(display)) {
            display = StringDecoder.decode("", "");
        }
        return display;
    }

    public static boolean hasVideoPlayedNsConfig(AdInfo adInfo) {
        try {
            // A null, empty or malformed config string makes the JSONObject constructor throw,
            // which is caught and reported as false; a parsed but empty object also gives false.
            JSONObject json = new JSONObject(adInfo.adBaseInfo.videoPlayedNSConfig);
            return json.length() != 0;
        } catch (Throwable t) {
            return false;
        }
    }

    @Nullable
    public static List<Integer> getVideoPlayedNsList(@NonNull AdInfo adInfo) {
        final String rawValue = adInfo.adBaseInfo.videoPlayedNS;
        final List<Integer> list = new ArrayList<>();
        if (!TextUtils.isEmpty(rawValue)) {
            try {
                // The raw value is split on a decoded separator. Each token must parse as an int;
                // values of zero or below are dropped, and the first unparsable token ends parsing
                // while keeping values already added.
                final String[] strings = rawValue.split(StringDecoder.decode("", ""));
                for (String ns : strings) {
                    int v = Integer.parseInt(ns);
                    if (v > 0) {
                        list.add(v);
                    }
                }
            } catch (Exception e) {
                AdLogger.printStackTrace(e);
            }
        }
        // If nothing usable was parsed, a single default of 3 is returned, so callers always get
        // at least one element even though the method is marked Nullable.
        if (list.isEmpty()) {
            list.add(3);
        }
        return list;
    }

    @NonNull
    private static int[] getDrawActionBarTimes(@NonNull AdInfo adInfo) {
        // Three defaults of 3 are returned when the raw value is empty, malformed or has fewer
        // than three tokens.
        int[] defaultTimes = new int[] {
                3,
                3,
                3
        };

        final String rawValue = adInfo.adBaseInfo.mABParams.drawActionBarTimes;
        if (TextUtils.isEmpty(rawValue)) {
            return defaultTimes;
        }
        try {
            final String[] strings = rawValue.split(StringDecoder.decode("", ""));
            // Tokens after the third are ignored; fewer than three keeps all defaults.
            if (strings.length < 3) {
                return defaultTimes;
            }
            // Parsing is sequential, so a failure on the second token leaves the first parsed
            // value in place; e.g. tokens 4, x, 6 give 4, 3, 3.
            defaultTimes[0] = Integer.parseInt(strings[0]);
            defaultTimes[1] = Integer.parseInt(strings[1]);
            defaultTimes[2] = Integer.parseInt(strings[2]);
        } catch (Exception e) {
            AdLogger.printStackTrace(e);
        }

        return defaultTimes;
    }

    public static int getFirstActionBarTime(@NonNull AdInfo adInfo) {
        int[] times = getDrawActionBarTimes(adInfo);
        // Zero or negative parsed values are replaced by 3 here rather than in the parser.
        return times[0] > 0 ? times[0] : 3;
    }

    public static int getSecondActionBarTime(@NonNull AdInfo adInfo) {
        int[] times = getDrawActionBarTimes(adInfo);
        int actionBarTime = times[1] > 0 ? times[1] : 3;
        // Times are cumulative; e.g. raw values 2, 4, 0 give a first time of 2 and a second of 4 +
        // 2 = 6.
        return actionBarTime + getFirstActionBarTime(adInfo);
    }

    public static int getThirdActionBarTime(@NonNull AdInfo adInfo) {
        int[] times = getDrawActionBarTimes(adInfo);
        int actionBarTime = times[2] > 0 ? times[2] : 3;
        // Continues the running total: with 2, 4, 0 the third gap becomes 3, so the result is 3 +
        // 6 = 9. The raw string is parsed again for each nested call.
        return actionBarTime + getSecondActionBarTime(adInfo);
    }

    @NonNull
    public static MaterialInfo buildMaterialInfo(@NonNull AdInfo adInfo) {
        boolean fallbackToCover = false;
        // Prefers the first frame with the video's videoWidth/videoHeight as the material.
        String materialUrl = getFirstFrameUrl(adInfo);
        int width = getVideoWidth(adInfo);
        int height = getVideoHeight(adInfo);
        // Any of a null, invalid or empty first-frame URL or a zero video dimension switches to
        // the cover URL with the video feature's width/height, and the flag records this.
        if (StringUtil.isNullString(materialUrl)
                || StringUtil.isInvalid(materialUrl)
                || width == 0
                || height == 0) {
            materialUrl = getCoverUrl(adInfo);
            width = getWidth(adInfo);
            height = getHeight(adInfo);
            fallbackToCover = true;
        }

        AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + materialUrl
                + StringDecoder.decode("", "") + fallbackToCover + StringDecoder.decode("", ""));
        // The fourth argument is always true here; the fifth tells whether the cover fallback was
        // used.
        return new MaterialInfo(materialUrl, width, height, true, fallbackToCover);
    }

    public static String getWebPageTipbarText(AdInfo adInfo) {
        final String text = adInfo.downloadSafeInfo.webPageTipbarText;
        // A server-provided tip bar text wins; otherwise a fixed decoded text is returned.
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return StringDecoder.decode("", "");
    }

    public static int getMaterialJumpType(AdInfo adInfo) {
        // -1 signals that no compliance info exists; otherwise the server's jump type is returned
        // unchanged.
        int result = -1;
        if (adInfo.downloadSafeInfo.complianceInfo != null) {
            result = adInfo.downloadSafeInfo.complianceInfo.materialJumpType;
        }
        return result;
    }

    public static String getInstallAppLabel(AdTemplate adTemplate) {
        // Ads whose scene has ad style 2 get a fixed decoded label unless their inner ad type is 7
        // or they are live ads; this branch is checked before the null template case.
        if (adTemplate != null
                && adTemplate.mAdScene != null
                && adTemplate.mAdScene.getAdStyle() == 2
                && !isInnerAdType7(AdTemplateConverter.getAdInfo(adTemplate))
                && !isLiveAd(AdTemplateConverter.getAdInfo(adTemplate))) {
            return StringDecoder.decode("", "");
        }

        // A null template reaches here because the first condition stops at its null check.
        if (adTemplate == null) {
            return StringDecoder.decode("", "");
        }
        final AdInfo adInfo = AdTemplateConverter.getAdInfo(adTemplate);
        // Non-empty server label wins; otherwise another fixed decoded label is used.
        return TextUtils.isEmpty(adInfo.adBaseInfo.installAppLabel)
                ? StringDecoder.decode("", "")
                : adInfo.adBaseInfo.installAppLabel;
    }

    public static boolean isAggregateMiddlePageShowPathEnabled(AdTemplate adTemplate) {
        final AdInfo adInfo = AdTemplateConverter.getAdInfo(adTemplate);
        // apiExpParam is read without a null check; the template must carry ad info with that
        // block.
        return adInfo.adBaseInfo.apiExpParam.aggregateMiddlePageShowPathSwitch;
    }

    public static String getRewardWebTaskCloseTemplateId(AdTemplate adTemplate) {
        final AdInfo adInfo = AdTemplateConverter.getAdInfo(adTemplate);
        // Walks the nested matrix data to the reward-web-task-close template id with no null
        // checks on the way.
        return adInfo.adMatrixInfo.adDataV2.rewardWebTaskCloseInfo.templateId;
    }

    @Nullable
    public static String getIntroductionInfo(AdInfo adInfo) {
        // Null-safe only for adInfo itself; downloadSafeInfo is expected to be present.
        return adInfo != null ? adInfo.downloadSafeInfo.introductionInfo : null;
    }

    public static String getDeeplinkUrl(@NonNull AdInfo adInfo) {
        ContextService contextService = ServiceProvider.get(ContextService.class);
        Context context = contextService == null ? null : contextService.getContext();
        // Unlike getFullH5Url there is no empty check, so an empty or null deeplink is passed
        // straight to resolveUrl.
        return AdUrlUtils.resolveUrl(context, adInfo.adConversionInfo.deeplinkUrl, isClientProofreadTimeEnabled(adInfo));
    }

    @Deprecated
    public static String formatInt(int integer) {
        // Formats with a fixed decoded pattern through formatWithPattern.
        String format = StringDecoder.decode("", "");
        return formatWithPattern(integer, format);
    }

    public static String intToString(int integer) {
        // Wraps the number between a fixed decoded prefix and suffix.
        return StringDecoder.decode("", "") + integer + StringDecoder.decode("", "");
    }

    public static boolean isRewardWithinVideoDuration(@NonNull AdInfo adInfo) {
        // Only non-app ads with extra-click reward qualify; e.g. a 10 s reward time (10000 ms)
        // against a 15 s video (15000 ms) gives true, while equal values give false.
        return isExtraClickRewardEnabled(adInfo)
                && getRewardTimeMillis(adInfo) < getVideoDurationMillis(adInfo);
    }

    public static boolean hasPushTkTemplate(@NonNull AdInfo adInfo) {
        // An empty push template id is logged and reported as missing.
        final String templateId = adInfo.adMatrixInfo.adDataV2.pushTKInfo.templateId;
        if (TextUtils.isEmpty(templateId)) {
            AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return false;
        }
        return true;
    }

    public static boolean isPushIntervalElapsed(@NonNull AdInfo adInfo) {
        boolean intervalElapsed = false;

        // The push switch is checked first; when off, the stored push time is not even read.
        if (!adInfo.adStyleConfInfo.adPushSwitch) {
            return false;
        }

        final long lastPushTime = PrefsUtils.getLastPushTime();
        // A stored time of zero or less means no push has happened yet, so the interval counts as
        // elapsed.
        if (lastPushTime > 0) {
            final long interval = adInfo.adStyleConfInfo.adPushIntervalTime;
            // interval is in seconds, 900 when not configured
            final long threshTime = interval > 0L ? interval : 900L;
            // Example: interval 0 falls back to 900 s, i.e. 900000 ms; a last push 600 s ago gives
            // 600000, not greater, so false. Exactly at the threshold also gives false.
            final long pushIntervalMillis = threshTime * 1000;
            final long currentMillis = System.currentTimeMillis();
            intervalElapsed = (currentMillis - lastPushTime) > pushIntervalMillis;
        } else {
            intervalElapsed = true;
        }

        AdLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + intervalElapsed);
        return intervalElapsed;
    }

    public static boolean isLiveMerchantAdVisible(@NonNull AdInfo adInfo) {
        // All three must hold: a live ad, non-empty live info from AdLiveHelper and no native
        // rendering for outer live ads.
        return isLiveAd(adInfo)
                && !TextUtils.isEmpty(AdLiveHelper.getLiveInfo(adInfo))
                && !isNativeForOuterLiveAd(adInfo);
    }

    public static KSAdInfoData toKsAdInfoData(AdInfo adInfo) {
        // Copies ad fields into a KSAdInfoData obtained from obtain(); the video URL and cover go
        // through getVideoMaterialFeature, so they come from the placeholder when no video feature
        // exists.
        return KSAdInfoData.obtain().setAdDescription(getAdDescription(adInfo))
                .setProductName(getProductName(adInfo))
                .setAdSource(getAdSourceDescription(adInfo))
                .setVideoUrl(getVideoMaterialUrl(adInfo))
                .setMaterialType(getMaterialType(adInfo))
                .setAppIconUrl(getAdvertiserPortraitOrAppIcon(adInfo))
                .setAppName(getAppName(adInfo))
                .setImageList(getImageUrlList(adInfo))
                .setVideoCoverImageUrl(getVideoCoverUrl(adInfo))
                .setInteractionType(getInteractionType(adInfo));
    }

    private static List<String> getImageUrlList(AdInfo adInfo) {
        List<String> imageUrls = new ArrayList<>();
        int materialType = getMaterialType(adInfo);
        // Same selection as getImageUrls: mapped types 2 and 3 only, image features with a
        // non-empty materialUrl, in list order.
        if (materialType == 2 || materialType == 3) {
            for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                if (materialFeature.featureType == 2) {
                    if (!TextUtils.isEmpty(materialFeature.materialUrl)) {
                        imageUrls.add(materialFeature.materialUrl);
                    }
                }
            }
        }
        return imageUrls;
    }

    private static String getVideoCoverUrl(AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature feature = getVideoMaterialFeature(adInfo);
        // Returns null rather than an empty string when the video feature has no cover URL.
        return !TextUtils.isEmpty(feature.coverUrl) ? feature.coverUrl : null;
    }

    public static String getAdvertiserPortraitOrAppIcon(@NonNull AdInfo adInfo) {
        String appIconUrl = adInfo.adBaseInfo.appIconUrl;
        // Non-app ads always use the advertiser portrait; app ads use it only when their icon URL
        // is empty.
        if (TextUtils.isEmpty(appIconUrl) || !isAppAd(adInfo)) {
            appIconUrl = adInfo.advertiserInfo.portraitUrl;
        }
        return appIconUrl;
    }

    @NonNull
    public static String getSkipTips(AdInfo adInfo) {
        // Starts from a fixed decoded default, replaced only by a non-empty splash skip tip.
        String skipTips = StringDecoder.decode("", "");

        if (adInfo != null) {
            if (adInfo.adSplashInfo != null) {
                if (adInfo.adSplashInfo.skipTips != null
                        && !TextUtils.isEmpty(adInfo.adSplashInfo.skipTips)) {
                    skipTips = adInfo.adSplashInfo.skipTips;
                }
            }
        }
        return skipTips;
    }

    public static boolean isSplashSkipAllowed(@Nullable AdInfo adInfo) {
        // hasSkipSecond requires skipSecond of 0 or more; only then skipType 0 or 2 allows
        // skipping.
        if (!hasSkipSecond(adInfo)) {
            return false;
        }

        final int skipType = adInfo.adSplashInfo.skipType;

        return skipType == 0 || skipType == 2;
    }

    public static boolean isCountdownShown(AdInfo adInfo) {
        boolean isCountdownShown = false;

        // Shown only when splash info exists and countdownShow equals 1.
        if (adInfo != null
                && adInfo.adSplashInfo != null
                && adInfo.adSplashInfo.countdownShow == 1) {
            isCountdownShown = true;
        }

        return isCountdownShown;
    }

    public static boolean isDownloadPauseEnabled(AdInfo adInfo) {
        // Defaults to false when the ad or its download safety info is missing.
        if (adInfo != null && adInfo.downloadSafeInfo != null) {
            return adInfo.downloadSafeInfo.downloadPauseEnable;
        }

        return false;
    }

    @Nullable
    public static String getFansCountText(@NonNull AdInfo adInfo) {
        String fans = null;

        int fanCount = adInfo.advertiserInfo.fansCount;

        // Counts below 200 give null, so nothing is shown. From 200 to 9999 the plain digits are
        // used.
        if (fanCount >= 200
                && fanCount < 10000) {
            fans = String.valueOf(fanCount);
        } else if (fanCount >= 10000) {
            // For 10000 and up the count is divided by 10000 (e.g. 25000 becomes 2.5) and
            // formatted with a decoded pattern plus a decoded suffix.
            DecimalFormat df = new DecimalFormat(StringDecoder.decode("", ""));
            fans = df.format(fanCount / 10000.0) + StringDecoder.decode("", "");
        }

        return fans;
    }

    public static String formatWithPattern(int value, String pattern) {
        // A null pattern is replaced by a fixed decoded default; String.format then substitutes
        // the value.
        if (pattern == null) {
            pattern = StringDecoder.decode("", "");
        }
        return String.format(pattern, value);
    }

    @Nullable
    public static String getPermissionInfo(AdInfo adInfo) {
        // Null-safe for adInfo only; downloadSafeInfo is read directly.
        return adInfo != null ? adInfo.downloadSafeInfo.permissionInfo : null;
    }

    @Nullable
    public static String getAppPermissionInfoUrl(AdInfo adInfo) {
        // Same null handling as getPermissionInfo.
        return adInfo != null ? adInfo.downloadSafeInfo.appPermissionInfoUrl : null;
    }

    @Deprecated
    public static boolean hasMerchantLiveReservation(@NonNull AdTemplate adTemplate) {
        final AdInfo adInfo = AdTemplateConverter.getAdInfo(adTemplate);
        final AdMatrixInfo.MerchantLiveReservationInfo liveReservation = AdLiveHelper.getMerchantLiveReservationInfo(adTemplate);
        // Needs a non-null, non-empty reservation info and inner ad type 2.
        boolean hasLiveData = liveReservation != null && !liveReservation.isEmpty();
        return hasLiveData
                && adInfo.adStyleConfInfo.innerAdType == 2;
    }

    public static String getMarketUrl(@NonNull AdInfo adInfo) {
        // Returns the raw market URL with no resolving or null check.
        return adInfo.adConversionInfo.marketUrl;
    }

    public static boolean isExtraClickRewardEnabled(@NonNull AdInfo adInfo) {
        // App ads never get an extra-click reward; others follow the base-info flag.
        return isAppAd(adInfo)
                ? false
                : adInfo.adBaseInfo.extraClickReward;
    }

    @Nullable
    public static SpannableString buildFansCountSpannable(AdInfo adInfo, @ColorInt int color) {
        // Null fans text (fewer than 200 fans) means no spannable is built.
        String fans = getFansCountText(adInfo);
        if (fans != null) {
            String desc = String.format(StringDecoder.decode("", ""), fans);
            // Only the first occurrence of the count text in the formatted sentence is colored; if
            // the decoded pattern does not contain it, null is returned.
            int start = desc.indexOf(fans);
            if (start >= 0) {
                SpannableString spanString = new SpannableString(desc);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // The span covers exactly the count characters, e.g. start 3 and text length 3
                // colors indices 3 to 5.
                spanString.setSpan(span, start, start + fans.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return spanString;
            }
        }
        return null;
    }

    @Nullable
    public static String getCorporationName(AdInfo adInfo) {
        // Null-safe only for adInfo; adBaseInfo is read directly.
        return adInfo != null ? adInfo.adBaseInfo.corporationName : null;
    }

    public static String getDefaultText() {
        // Returns a fixed decoded text with no dependence on any ad.
        return StringDecoder.decode("", "");
    }

    public static String getDownloadFilePath(AdInfo adInfo) {
        // Plain read of the stored download path; may be null.
        return adInfo.downloadFilePath;
    }

    public static long getCreativeId(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.creativeId;
    }

    public static String getVideoMaterialUrl(@NonNull AdInfo adInfo) {
        // May return null or empty when only a placeholder video feature exists.
        return getVideoMaterialFeature(adInfo).materialUrl;
    }

    public static boolean isThirdPartyDownloadSupported(@NonNull AdInfo adInfo) {
        // Only the exact value 1 enables third-party download.
        return adInfo.adConversionInfo.supportThirdDownload == 1;
    }

    public static int getVideoWidth(@NonNull AdInfo adInfo) {
        // Read from the video feature; a placeholder gives its default width, which makes
        // buildMaterialInfo fall back to the cover.
        return getVideoMaterialFeature(adInfo).videoWidth;
    }

    public static int getVideoHeight(@NonNull AdInfo adInfo) {
        return getVideoMaterialFeature(adInfo).videoHeight;
    }

    public static boolean isWebUriSourceExternal(@NonNull AdInfo adInfo) {
        // Only web URI source type 2 counts as external.
        return adInfo.adConversionInfo.webUriSourceType == 2;
    }

    private static int getWidth(@NonNull AdInfo adInfo) {
        // Material width of the video feature, used by buildMaterialInfo for the cover fallback.
        return getVideoMaterialFeature(adInfo).width;
    }

    private static int getHeight(@NonNull AdInfo adInfo) {
        return getVideoMaterialFeature(adInfo).height;
    }

    public static long getPhotoId(@NonNull AdInfo adInfo) {
        // Photo id of the video feature; a placeholder gives its default value.
        return getVideoMaterialFeature(adInfo).photoId;
    }

    public static boolean isAppAd(@NonNull AdInfo adInfo) {
        // App ads are those whose interaction type maps to 1.
        return getInteractionType(adInfo) == 1;
    }

    /**
     * Common field getter.
     */

    public static int getInteractDayMaxLimit(@NonNull AdInfo adInfo) {
        // Nested read with no null checks; the interactive info block must exist.
        return adInfo.adMatrixInfo.adDataV2.rewardVideoInteractInfo.dayMaxLimit;
    }

    public static int getInteractShowTime(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.rewardVideoInteractInfo.showTime;
    }

    public static int getInteractRewardTime(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.rewardVideoInteractInfo.rewardTime;
    }

    public static int getInteractIntervalShow(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.rewardVideoInteractInfo.intervalShow;
    }

    public static int getTaskShowTime(@NonNull AdInfo adInfo) {
        // Nested read of the reward task's show time; no null checks.
        return adInfo.adMatrixInfo.adDataV2.rewardVideoTaskInfo.showTime;
    }

    public static int getTaskThresholdTime(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.rewardVideoTaskInfo.thresholdTime;
    }

    public static int getTaskType(@NonNull AdInfo adInfo) {
        // Compared with 1 in isLandingPageEnabled to block the landing page when a task is
        // configured.
        return adInfo.adMatrixInfo.adDataV2.rewardVideoTaskInfo.taskType;
    }

    public static boolean isRewardVideoTaskEnabled(@NonNull AdInfo adInfo) {
        // A non-empty task template id is what marks the reward task as enabled.
        return !TextUtils.isEmpty(adInfo.adMatrixInfo.adDataV2.rewardVideoTaskInfo.templateId);
    }

    public static int getInteractionType(@NonNull AdInfo adInfo) {
        // Only operation types 1 and 2 are passed through; any other value, including unknown
        // ones, maps to 0.
        switch (adInfo.adBaseInfo.adOperationType) {
            case 1:
                return 1;

            case 2:
                return 2;
            default:
                return 0;
        }
    }

    public static int getEcpm(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.ecpm;
    }

    public static int getH5Type(@NonNull AdInfo adInfo) {
        // Raw H5 type from conversion info with no mapping.
        return adInfo.adConversionInfo.h5Type;
    }

    public static String getPreloadId(AdInfo adInfo) {
        // adPreloadInfo is read without a null check.
        return adInfo.adPreloadInfo.preloadId;
    }

    public static boolean isVideoMaterial(@NonNull AdInfo adInfo) {
        // Mapped type 1 only; raw types 5 and 8 are not treated as video here.
        return getMaterialType(adInfo) == 1;
    }

    public static boolean isImageMaterial(@NonNull AdInfo adInfo) {
        // True whenever getImageMaterialFeature finds an image feature with a URL; otherwise the
        // answer depends on the placeholder's featureType.
        return getImageMaterialFeature(adInfo).featureType == 2;
    }

    public static long getRewardTime(@NonNull AdInfo adInfo) {
        return adInfo.adRewardInfo.rewardTime;
    }

    public static int getSkipShowTime(@NonNull AdInfo adInfo) {
        return adInfo.adRewardInfo.skipShowTime;
    }

    public static long getSkipShowTimeMillis(@NonNull AdInfo adInfo) {
        // Seconds to milliseconds with long arithmetic, e.g. 5 becomes 5000.
        return getSkipShowTime(adInfo) * 1000L;
    }

    public static long getRewardTimeMillis(@NonNull AdInfo adInfo) {
        // rewardTime is a long, so the product is computed in long; e.g. 30 becomes 30000.
        return getRewardTime(adInfo) * 1000;
    }

    public static boolean isSkipConfirmEnabled(@NonNull AdInfo adInfo) {
        // Any non-zero switch value, including the default 1 used when style config is missing,
        // enables confirmation.
        return getRewardSkipConfirmSwitch(adInfo) != 0;
    }

    public static int getShowPageType(@NonNull AdInfo adInfo) {
        // Read from the video-at-H5 settings; adShowVideoH5Info must be present.
        return adInfo.adStyleConfInfo.adShowVideoH5Info.showPageType;
    }

    public static boolean isVideoAutoLoopAtH5(@NonNull AdInfo adInfo) {
        return adInfo.adStyleConfInfo.adShowVideoH5Info.videoAutoLoopAtH5;
    }

    public static boolean isVideoMutedAtH5(@NonNull AdInfo adInfo) {
        return adInfo.adStyleConfInfo.adShowVideoH5Info.videoMutedAtH5;
    }

    public static boolean isVideoClickAtH5(@NonNull AdInfo adInfo) {
        return adInfo.adStyleConfInfo.adShowVideoH5Info.videoClickAtH5;
    }

    public static String getAdDescription(@NonNull AdInfo adInfo) {
        // Raw description; may be null or empty.
        return adInfo.adBaseInfo.adDescription;
    }

    public static String getAppName(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.appName;
    }

    public static String getProductName(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.productName;
    }

    public static String getAppDownloadCountDesc(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.appDownloadCountDesc;
    }

    public static float getAppScore(@NonNull AdInfo adInfo) {
        int score = adInfo.adBaseInfo.appScore;
        // The score is stored times ten, e.g. 45 becomes 4.5; zero or negative gives 0.
        return score <= 0 ? 0 : score / 10.0F;
    }

    public static boolean isClientProofreadTimeEnabled(@NonNull AdInfo adInfo) {
        // Passed to AdUrlUtils.resolveUrl by the H5 and deeplink getters.
        return adInfo.adBaseInfo.enableClientProofreadTime;
    }

    public static float getAppStarRating(@NonNull AdInfo adInfo) {
        // Raw score (ten times the rating) is bucketed into half stars with a floor of 3: e.g. 0
        // or 29 gives 3, 38 gives 4, 44 gives 4.5 and 45 or more gives 5.
        float score = adInfo.adBaseInfo.appScore;
        return
                score < 30 ? 3 :
                        score < 35 ? 3.5f :
                                score < 40 ? 4 :
                                        score < 45 ? 4.5f :
                                                5;
    }

    public static String getAdSourceDescription(AdInfo adInfo) {
        // A null or empty source description is replaced by a fixed decoded text.
        return StringUtil.isNullString(adInfo.adBaseInfo.adSourceDescription)
                ? StringDecoder.decode("", "")
                : adInfo.adBaseInfo.adSourceDescription;
    }

    @Nullable
    public static String getAppPrivacyUrl(AdInfo adInfo) {
        // Null-safe only for adInfo; downloadSafeInfo is read directly.
        return adInfo != null ? adInfo.downloadSafeInfo.appPrivacyUrl : null;
    }

    @Nullable
    public static String getAppVersion(AdInfo adInfo) {
        return adInfo != null ? adInfo.adBaseInfo.appVersion : null;
    }

    public static long getPackageSize(AdInfo adInfo) {
        // A null ad reports size 0.
        return adInfo != null ? adInfo.adBaseInfo.packageSize : 0;

    }

    @Nullable
    public static String getServerExt(AdInfo adInfo) {
        // Both a null ad and a null value give null; otherwise the stored string is returned.
        if (adInfo == null || adInfo.serverExt == null) {
            return null;
        } else {
            return adInfo.serverExt;
        }
    }

    public static boolean isFullScreenEndCardEnabled(AdInfo adInfo) {
        return adInfo.fullScreenVideoInfo.fullScreenEndCardSwitch;
    }


    public static boolean isRewardVideoEndCardEnabled(AdInfo adInfo) {
        return adInfo.adRewardInfo.rewardVideoEndCardSwitch;
    }

    public static int getActionBarType(AdInfo adInfo) {
        // Null ads report type 0; adStyleConfInfo is expected to be present otherwise.
        return adInfo == null
                ? 0
                : adInfo.adStyleConfInfo.actionBarType;
    }

    public static int getEndCardType(AdInfo adInfo) {
        return adInfo == null
                ? 0
                : adInfo.adStyleConfInfo.endCardType;
    }

    public static int getConfirmCardType(AdInfo adInfo) {
        return adInfo == null
                ? 0
                : adInfo.adStyleConfInfo.confirmCardType;
    }

    @NonNull
    public static String getRawUserName(@NonNull AdInfo adInfo) {
        return adInfo.advertiserInfo.rawUserName;
    }

    public static int getMaterialType(AdInfo adInfo) {
        int type;
        // Raw material types are mapped: 1 stays 1, 2 stays 2, 5 becomes 3, 8 stays 8, and any
        // other value becomes 0. The URL pickers switch on these mapped values.
        switch (adInfo.adMaterialInfo.materialType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 5:
                type = 3;
                break;
            case 8:
                type = 8;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    public static int getActionBarCardType(AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.actionBarInfo.cardType;
    }

    public static String getLiveStreamId(AdInfo adInfo) {
        return adInfo.adBaseInfo.liveStreamId;
    }

    public static boolean isVideoMaterialType(AdInfo adInfo) {
        // Compares the raw value; for 1 this matches isVideoMaterial because the mapping keeps 1.
        return adInfo.adMaterialInfo.materialType == 1;
    }

    public static boolean needsDeeplinkReplace(AdInfo adInfo) {
        // Raw flag from conversion info deciding whether the deeplink needs replacing.
        return adInfo.adConversionInfo.needDeeplinkReplaceAdapta;
    }

    public static boolean isSupportKeepPlaying(AdInfo adInfo) {
        return adInfo.adConversionInfo.isSupportKeepPlaying;
    }

    public static long getKeepPlayingBackOffTime(AdInfo adInfo) {
        // Raw back-off time from conversion info; its unit is not converted here.
        return adInfo.adConversionInfo.keepPlayingBackOffTime;
    }

    public static boolean isSecWindowPopEnabled(AdInfo adInfo) {
        return adInfo.downloadSafeInfo.secWindowPopSwitch;
    }

    public static boolean isSecWindowPopNoWifiEnabled(AdInfo adInfo) {
        return adInfo.downloadSafeInfo.secWindowPopNoWifiSwitch;
    }

    public static boolean isWebPageTipbarEnabled(AdInfo adInfo) {
        return adInfo.downloadSafeInfo.webPageTipbarSwitch;
    }

    public static int getStatusCode(AdInfo adInfo) {
        // Maps raw status: 0 gives 1, 1 to 4 give 2, 8 gives 3, anything else or a null ad gives
        // 0.
        if (adInfo != null) {
            int status = adInfo.status;
            if (0 == status) {
                return 1;
            } else if (1 == status
                    || 2 == status
                    || 3 == status
                    || 4 == status) {
                return 2;
            } else if (8 == status) {
                return 3;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static int getStatus(AdInfo adInfo) {
        // Unmapped status; unlike getStatusCode this dereferences adInfo directly.
        return adInfo.status;
    }

    @Nullable
    public static String getIntroductionInfoUrl(AdInfo adInfo) {
        // Null-safe only for adInfo; downloadSafeInfo is read directly.
        return adInfo != null ? adInfo.downloadSafeInfo.introductionInfoUrl : null;
    }

    public static String getAdvertiserBrief(@NonNull AdInfo adInfo) {
        return adInfo.advertiserInfo.brief;
    }

    public static String getAdvertiserPortraitUrl(@NonNull AdInfo adInfo) {
        return adInfo.advertiserInfo.portraitUrl;
    }

    @Deprecated
    public static boolean isSpecialInnerAd(@NonNull AdInfo adInfo) {
        final int type = adInfo.adStyleConfInfo.innerAdType;
        // Inner ad types 4 and 5 both count.
        return type == 4 || type == 5;
    }

    @Deprecated
    public static boolean isInnerAdType7(@NonNull AdInfo adInfo) {
        return adInfo.adStyleConfInfo.innerAdType == 7;
    }

    public static boolean isLiveAd(@NonNull AdInfo adInfo) {
        // A live ad needs universeLiveType 1 and a non-zero advertiser user id; either missing
        // gives false.
        return adInfo.adBaseInfo.universeLiveType == 1
                && getAdvertiserUserId(adInfo) != 0;
    }

    public static String getAppDownloadUrl(@NonNull AdInfo adInfo) {
        return adInfo.adConversionInfo.appDownloadUrl;
    }

    public static AdProductInfo getAdProductInfo(AdInfo adInfo) {
        return adInfo.adProductInfo;
    }

    public static int getPushShowAfterMillis(@NonNull AdInfo adInfo) {
        // Seconds to milliseconds in int arithmetic, e.g. 5 becomes 5000.
        return adInfo.adStyleConfInfo.adPushShowAfterTime * 1000;
    }

    private static boolean isNativeForOuterLiveAd(@NonNull AdInfo adInfo) {
        return adInfo.adStyleConfInfo.useNativeForOuterLiveAd;
    }

    public static long getCallBackAdvanceMs(@NonNull AdInfo adInfo) {
        // Nested read of the reward callback strategy; callBackStrategyInfo must exist.
        return adInfo.adRewardInfo.callBackStrategyInfo.callBackAdvanceMs;
    }

    public static boolean isServerCheckEnabled(@NonNull AdInfo adInfo) {
        return adInfo.adRewardInfo.callBackStrategyInfo.serverCheckSwitch;
    }

    public static boolean isRewardAdvanceEnabled(AdInfo adInfo) {
        return adInfo.adRewardInfo.callBackStrategyInfo.rewardAdvanceSwitch;
    }

    public static long getAdvertiserUserId(@NonNull AdInfo adInfo) {
        return adInfo.advertiserInfo.userId;
    }

    public static AdInfo.CutRuleInfo getCutRuleInfo(AdInfo adInfo) {
        // adSplashInfo is read without a null check.
        return adInfo.adSplashInfo.cutRuleInfo;
    }

    public static int getEndCardShowSecond(AdInfo adInfo) {
        // Read from the splash end-card template info; no null checks on the nested path.
        return adInfo.adMatrixInfo.adDataV2.splashEndCardTKInfo.endCardShowSecond;
    }

    public static boolean isEndCardCountDown(AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashEndCardTKInfo.endCardShowCountDown;
    }

    public static int getRetainWindowBasedShowCount(@NonNull AdInfo adInfo) {
        // Retain window and cycle aggregate getters below all read adInsertScreenInfo without null
        // checks.
        return adInfo.adInsertScreenInfo.retainWindowBasedAdShowCount;
    }

    public static int getRetainWindowDailyShowCount(@NonNull AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.retainWindowDailyShowCount;
    }

    public static int getRetainWindowStyle(@NonNull AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.retainWindowStyle;
    }

    public static String getRetainWindowText(@NonNull AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.retainWindowText;
    }

    public static boolean isCycleAggregateEnabled(@NonNull AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.cycleAggregateSwitch;
    }

    public static int getCycleAggregateStyle(@NonNull AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.cycleAggregateStyle;
    }

    public static int getCycleAggregateInterval(@NonNull AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.cycleAggregateInterval;
    }

    public static int getCycleAggregateDailyShowCount(@NonNull AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.cycleAggregateDailyShowCount;
    }

    public static boolean isSplashSkipTypeLimited(@NonNull AdInfo adInfo) {
        int skipType = adInfo.adSplashInfo.skipType;
        // Skip types 2 and 3 are the limited ones; note that isSplashSkipAllowed accepts 0 and 2.
        return skipType == 2 || skipType == 3;
    }

    public static boolean hasSkipSecond(@Nullable AdInfo adInfo) {
        // Zero counts as having a skip second; adSplashInfo is dereferenced despite the Nullable
        // parameter.
        return adInfo.adSplashInfo.skipSecond >= 0;
    }

    public static boolean isImpressionStatisticalChangeEnabled(@NonNull AdInfo adInfo) {
        return adInfo.adSplashInfo.impressionStatisticalChangeSwitch;
    }

    public static int getImpressionLimitPercent(@NonNull AdInfo adInfo) {
        double size = adInfo.adSplashInfo.impressionLimitSize;
        // Ratios outside (0, 1] are replaced by the 0.7f constant; e.g. a stored 0.5 becomes 50
        // after the int cast, which truncates any fraction.
        size = (size <= 0.0 || size > 1.0) ? 0.7f : size;
        int percent = (int) (size * 100);
        return percent;
    }

    public static String getSdkExtraData(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.sdkExtraData;
    }

    @Deprecated
    public static boolean isInnerAdType3(@NonNull AdInfo adInfo) {
        // True only for inner ad type 3.
        return adInfo.adStyleConfInfo.innerAdType == 3;
    }

    public static boolean isAdvertiserFollowed(@NonNull AdInfo adInfo) {
        // Raw follow flag from advertiser info.
        return adInfo.advertiserInfo.followed;
    }

    @Deprecated
    public static boolean isInnerAdType1(@NonNull AdInfo adInfo) {
        // True only for inner ad type 1.
        return adInfo.adStyleConfInfo.innerAdType == 1;
    }
}
