/*
 * Maps the JSON form of an AdMatrixInfo.AdDataV2 to its fields and back through the JsonParser2
 * entry points parseJson and toJson, which cast the model and hand it to two private static
 * helpers. Parsing first fills a list of TemplateData from one array. It then gives each of 36
 * sub-template fields a freshly created model, which parses its own nested object. Serialization
 * writes the same fields under keys produced by StringDecoder.decode, so the key a field uses in
 * one helper must stay paired with the key it uses in the other for the output to parse back.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no fields, so one instance can serve any number of models.
 */
public final class AdDataV2Parser implements JsonParser2 {

    @Override
    public final void parseJson(final JsonModel jsonModel, final JSONObject json) {
        // The cast throws ClassCastException if the model is not an AdMatrixInfo.AdDataV2; a null
        // json is passed on and handled by the helper.
        parseAdDataV2((AdMatrixInfo.AdDataV2) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject json) {
        // Returns the object filled by the helper: the caller's json when it is non-null,
        // otherwise a new one.
        return adDataV2ToJson((AdMatrixInfo.AdDataV2) jsonModel, json);
    }

    private static void parseAdDataV2(AdMatrixInfo.AdDataV2 adDataV2, JSONObject json) {
        // A null json leaves every field of the model as it was, including any list or sub-model
        // from an earlier parse; nothing is reset.
        if (json == null) {
            return;
        }
        // The list is replaced rather than appended to before the array is read. A missing or
        // non-array value therefore leaves an empty list, not null or stale entries.
        adDataV2.templateDataList = new ArrayList();
        JSONArray templateArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (templateArray != null) {
            // One TemplateData is added per array element, so the list length equals the array
            // length. For an array of three objects, the list ends with three entries in array
            // order. optJSONObject gives null for an element that is not an object, and that null
            // is what the new TemplateData receives.
            for (int i = 0; i < templateArray.length(); i++) {
                AdMatrixInfo.TemplateData templateData = new AdMatrixInfo.TemplateData();
                templateData.parseJson(templateArray.optJSONObject(i));
                adDataV2.templateDataList.add(templateData);
            }
        }
        // Each sub-model below is created before its key is looked up, so after a non-null parse
        // none of these fields is null, even when its key is absent. optJSONObject returns null
        // for a missing key or a non-object value, and that null goes to the model's own
        // parseJson.
        adDataV2.bottomBannerInfo = new AdMatrixInfo.BottomBannerInfo();
        adDataV2.bottomBannerInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.actionBarInfo = new AdMatrixInfo.ActionBarInfoNew();
        adDataV2.actionBarInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.aggregationCardInfo = new AdMatrixInfo.AggregationCardInfo();
        adDataV2.aggregationCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.halfCardInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.halfCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.endCardInfo = new AdMatrixInfo.EndCardInfo();
        adDataV2.endCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.interstitialCardInfo = new AdMatrixInfo.InterstitialCardInfo();
        adDataV2.interstitialCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // FeedInfo also backs the two live fields further down; each of the three gets its own
        // instance read from its own key.
        adDataV2.feedInfo = new AdMatrixInfo.FeedInfo();
        adDataV2.feedInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.feedTKCardInfo = new AdMatrixInfo.FeedTKInfo();
        adDataV2.feedTKCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.adUnionFeedLiveMediaInfo = new AdMatrixInfo.FeedInfo();
        adDataV2.adUnionFeedLiveMediaInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.adUnionFeedLiveTemplateInfo = new AdMatrixInfo.FeedInfo();
        adDataV2.adUnionFeedLiveTemplateInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // BaseMatrixTemplate backs several fields that have no more specific type. Each still gets
        // a separate instance, so filling or changing one does not touch the others.
        adDataV2.complianceCardInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.complianceCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.downloadConfirmCardInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.downloadConfirmCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.splashInfo = new AdMatrixInfo.SplashInfo();
        adDataV2.splashInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.neoVideoInfo = new AdMatrixInfo.NeoVideoInfo();
        adDataV2.neoVideoInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.fullScreenInfo = new AdMatrixInfo.FullScreenInfo();
        adDataV2.fullScreenInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.middleTKCardInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.middleTKCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.actionBarTKInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.actionBarTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.topBarTKInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.topBarTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.splashPlayCardTKInfo = new AdMatrixInfo.SplashPlayCardTKInfo();
        adDataV2.splashPlayCardTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.splashEndCardTKInfo = new AdMatrixInfo.SplashEndCardTKInfo();
        adDataV2.splashEndCardTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.topFloorTKInfo = new AdMatrixInfo.TopFloorTKInfo();
        adDataV2.topFloorTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.activityMiddlePageInfo = new AdMatrixInfo.ActivityMiddlePageInfo();
        adDataV2.activityMiddlePageInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.confirmTKInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.confirmTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.playendTKInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.playendTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.activityTKInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.activityTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.neoTKInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.neoTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.rewardVideoInteractInfo = new AdMatrixInfo.RewardVideoInteractInfo();
        adDataV2.rewardVideoInteractInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.rewardVideoTaskInfo = new AdMatrixInfo.RewardVideoTaskInfo();
        adDataV2.rewardVideoTaskInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.rewardWebTaskCloseInfo = new AdMatrixInfo.RewardWebTaskCloseInfo();
        adDataV2.rewardWebTaskCloseInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.merchantLiveReservationInfo = new AdMatrixInfo.MerchantLiveReservationInfo();
        adDataV2.merchantLiveReservationInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.pushTKInfo = new AdMatrixInfo.PushTKInfo();
        adDataV2.pushTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.splashActionBarInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.splashActionBarInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.videoLiveTKInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.videoLiveTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.preLandingPageTKInfo = new AdMatrixInfo.PreLandingPageTKInfo();
        adDataV2.preLandingPageTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adDataV2.installedActivateInfo = new AdMatrixInfo.InstalledActivateInfo();
        adDataV2.installedActivateInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // The last field read here is also the last one written by adDataV2ToJson. Keeping both
        // sequences in the same order makes a field added to only one side easy to spot.
        adDataV2.videoImageTKInfo = new AdMatrixInfo.BaseMatrixTemplate();
        adDataV2.videoImageTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    /**
     * Writes into the caller's object when one is given, so keys it already holds stay unless a
     * put overwrites them; a null json gets a new object instead.
     */
    private static JSONObject adDataV2ToJson(AdMatrixInfo.AdDataV2 adDataV2, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // The template list goes through putValue, and each sub-model below goes through putModel.
        // This helper makes no emptiness check of its own, unlike the zero checks in the other two
        // parsers.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adDataV2.templateDataList);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.bottomBannerInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.actionBarInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.aggregationCardInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.halfCardInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.endCardInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.interstitialCardInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.feedInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.feedTKCardInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.adUnionFeedLiveMediaInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.adUnionFeedLiveTemplateInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.complianceCardInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.downloadConfirmCardInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.splashInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.neoVideoInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.fullScreenInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.middleTKCardInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.actionBarTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.topBarTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.splashPlayCardTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.splashEndCardTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.topFloorTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.activityMiddlePageInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.confirmTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.playendTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.activityTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.neoTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.rewardVideoInteractInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.rewardVideoTaskInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.rewardWebTaskCloseInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.merchantLiveReservationInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.pushTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.splashActionBarInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.videoLiveTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.preLandingPageTKInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.installedActivateInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adDataV2.videoImageTKInfo);
        // The returned object is the one written to, so a caller that passed its own json can
        // ignore the return value.
        return json;
    }
}
