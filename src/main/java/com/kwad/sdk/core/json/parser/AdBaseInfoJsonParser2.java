/*
 * Converts between an AdInfo.AdBaseInfo model and its JSON object form, in both directions,
 * through the JsonParser2 interface. parseJson casts the model and fills every field from keys
 * produced by StringDecoder.decode. Missing values become 0, false, an empty string or a freshly
 * created nested object. toJson writes the fields back under the same decoded keys and leaves out
 * most fields holding 0, false, null or an empty string, which a later parse reads back as 0,
 * false or "". Nested models (image size, H5 config, AB params) are handled by their own parseJson
 * and toJson.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no state; both entry points delegate to static helpers, so one instance can serve any
 * number of models.
 */
public final class AdBaseInfoJsonParser2 implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel model, JSONObject json)
    {
        // The cast requires an AdInfo.AdBaseInfo; any other JsonModel throws ClassCastException
        // before any field is touched.
        parseAdBaseInfo((AdInfo.AdBaseInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject writeJsonObj)
    {
        // Same cast rule as parseJson; the result is writeJsonObj itself when it is non-null,
        // otherwise a new object.
        return writeAdBaseInfo((AdInfo.AdBaseInfo) model, writeJsonObj);
    }

    /**
     * 开始解析广告基本数据
     *
     * @param json json数据
     */
    private static void parseAdBaseInfo(AdInfo.AdBaseInfo model, JSONObject json)
    {
        // A null source returns at once and leaves every field of the model, including its nested
        // objects, exactly as it was.
        if (json == null)
        {
            return;
        }

        // optLong, optInt and optBoolean fall back to 0 or false when the key is absent or its
        // value can't be coerced, so once past the null check no numeric or boolean field keeps an
        // earlier value.
        model.creativeId = json.optLong(StringDecoder.decode("", ""));
        model.adSourceType = json.optInt(StringDecoder.decode("", ""));
        model.liveStreamId = json.optString(StringDecoder.decode("", ""));
        // If optString yields the text "null", as it can for a JSON null value, this maps it to an
        // empty string; for example, {key: null} gives "null" and then "". A genuine string value
        // "null" is mapped the same way. The same check follows each string field below.
        if (JSONObject.NULL.toString().equals(model.liveStreamId))
        {
            model.liveStreamId = "";
        }
        model.universeLiveType = json.optInt(StringDecoder.decode("", ""));
        model.viewCount = json.optLong(StringDecoder.decode("", ""));
        model.sdkExtraData = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.sdkExtraData))
        {
            model.sdkExtraData = "";
        }
        model.adDescription = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.adDescription))
        {
            model.adDescription = "";
        }
        model.installAppLabel = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.installAppLabel))
        {
            model.installAppLabel = "";
        }
        model.openAppLabel = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.openAppLabel))
        {
            model.openAppLabel = "";
        }
        model.adMarkIcon = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.adMarkIcon))
        {
            model.adMarkIcon = "";
        }
        model.adGrayMarkIcon = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.adGrayMarkIcon))
        {
            model.adGrayMarkIcon = "";
        }
        model.adSourceDescription = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.adSourceDescription))
        {
            model.adSourceDescription = "";
        }
        model.adOperationType = json.optInt(StringDecoder.decode("", ""));
        model.adActionDescription = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.adActionDescription))
        {
            model.adActionDescription = "";
        }
        model.adActionBarColor = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.adActionBarColor))
        {
            model.adActionBarColor = "";
        }
        model.adShowDuration = json.optInt(StringDecoder.decode("", ""));
        model.appName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.appName))
        {
            model.appName = "";
        }
        model.appIconUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.appIconUrl))
        {
            model.appIconUrl = "";
        }

        model.appPackageName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.appPackageName))
        {
            model.appPackageName = "";
        }

        model.appScore = json.optInt(StringDecoder.decode("", ""));

        model.appDownloadCountDesc = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.appDownloadCountDesc))
        {
            model.appDownloadCountDesc = "";
        }

        model.appCategory = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.appCategory))
        {
            model.appCategory = "";
        }
        model.appVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.appVersion))
        {
            model.appVersion = "";
        }
        model.corporationName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.corporationName))
        {
            model.corporationName = "";
        }
        model.packageSize = json.optLong(StringDecoder.decode("", ""));

        // A new list replaces any earlier one on every parse, so entries from a previous call
        // never carry over; the list stays empty when the key is missing or its value is not an
        // array.
        model.appImageUrl = new ArrayList<>();
        JSONArray appImageArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (appImageArray != null) {
            for (int i = 0; i < appImageArray.length(); i++) {
                // Each element is cast to String; a non-string element, including a JSON null,
                // throws a ClassCastException that this method does not catch, leaving the model
                // only partly filled.
                model.appImageUrl.add((String) appImageArray.opt(i));
            }
        }
        // A fresh MaterialSize is assigned even when the nested object is absent; optJSONObject
        // then passes null, and the outcome is up to MaterialSize.parseJson.
        model.appImageSize = new AdInfo.MaterialSize();
        model.appImageSize.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        model.appDescription = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.appDescription))
        {
            model.appDescription = "";
        }
        model.enableSkipAd = json.optInt(StringDecoder.decode("", ""));
        // Unlike the other numeric fields, these four cache settings fall back to defaults parsed
        // from decoded strings rather than 0. The default string is converted on every call, even
        // when the key is present. A non-numeric default string would throw NumberFormatException
        // here.
        model.adCacheSwitch = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        model.adCacheSecond = json.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        model.adCacheStrategy = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        model.adCacheSize = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        model.skipSecond = json.optInt(StringDecoder.decode("", ""));
        model.ecpm = json.optInt(StringDecoder.decode("", ""));
                            model.videoPlayedNS = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.videoPlayedNS))
        {
            model.videoPlayedNS = "";
        }
                            model.videoPlayedNSConfig = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.videoPlayedNSConfig))
        {
            model.videoPlayedNSConfig = "";
        }
        model.productName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.productName))
        {
            model.productName = "";
        }
        // A new ABParams is assigned before parsing, so the model always ends up with a non-null
        // instance even if parsing fails.
        model.mABParams = new ABParams();
        try
        {
            // The AB params arrive as a JSON object encoded inside a string value. When the key is
            // missing, optString gives "" and new JSONObject throws; the exception is swallowed
            // and mABParams stays unparsed. Exceptions from ABParams.parseJson are swallowed the
            // same way.
            model.mABParams.parseJson(new JSONObject(json.optString(StringDecoder.decode("", ""))));
        } catch (Exception ignored)
        {
        }
        model.showUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.showUrl))
        {
            model.showUrl = "";
        }
        model.clickUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.clickUrl))
        {
            model.clickUrl = "";
        }
        model.convUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.convUrl))
        {
            model.convUrl = "";
        }
        model.adAttributeType = json.optInt(StringDecoder.decode("", ""));
        // As with appImageSize, a new H5Config is always assigned and parsed from a nested object
        // that may be null.
        model.apiExpParam = new AdInfo.H5Config();
        model.apiExpParam.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        model.taskType = json.optInt(StringDecoder.decode("", ""));
        model.campaignType = json.optInt(StringDecoder.decode("", ""));
        model.itemType = json.optInt(StringDecoder.decode("", ""));
        model.industryFirstLevelId = json.optInt(StringDecoder.decode("", ""));
        model.extraClickReward = json.optBoolean(StringDecoder.decode("", ""));
        model.enableClientProofreadTime = json.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * 写普通广告数据数据
     */
    private static JSONObject writeAdBaseInfo(AdInfo.AdBaseInfo model, JSONObject writeJsonObj)
    {
        // A missing target gets a new object. A supplied one is filled in place and may already
        // hold other keys, which are overwritten only where a key matches.
        if (writeJsonObj == null)
        {
            writeJsonObj = new JSONObject();
        }

        // 创意id
        if (model.creativeId != 0L) {
            // Numeric fields are written only when non-zero; a skipped field parses back as 0
            // through optLong or optInt, so the value survives a write-then-parse.
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.creativeId);
        }
        if (model.adSourceType != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adSourceType);
        }
        // String fields are written only when neither null nor empty; a null field is therefore
        // omitted and parses back as "" rather than null.
        if (model.liveStreamId != null && !model.liveStreamId.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.liveStreamId);
        }
        if (model.universeLiveType != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.universeLiveType);
        }
        if (model.viewCount != 0L) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.viewCount);
        }
        if (model.sdkExtraData != null && !model.sdkExtraData.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.sdkExtraData);
        }
        if (model.adDescription != null && !model.adDescription.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adDescription);
        }
        if (model.installAppLabel != null && !model.installAppLabel.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.installAppLabel);
        }
        if (model.openAppLabel != null && !model.openAppLabel.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.openAppLabel);
        }
        if (model.adMarkIcon != null && !model.adMarkIcon.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adMarkIcon);
        }
        if (model.adGrayMarkIcon != null && !model.adGrayMarkIcon.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adGrayMarkIcon);
        }
        // 广告来源描述
        if (model.adSourceDescription != null && !model.adSourceDescription.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adSourceDescription);
        }
        if (model.adOperationType != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adOperationType);
        }
        if (model.adActionDescription != null && !model.adActionDescription.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adActionDescription);
        }
        if (model.adActionBarColor != null && !model.adActionBarColor.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adActionBarColor);
        }
        if (model.adShowDuration != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adShowDuration);
        }
        if (model.appName != null && !model.appName.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.appName);
        }
        if (model.appIconUrl != null && !model.appIconUrl.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.appIconUrl);
        }
        if (model.appPackageName != null && !model.appPackageName.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.appPackageName);
        }
        if (model.appScore != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.appScore);
        }
        if (model.appDownloadCountDesc != null && !model.appDownloadCountDesc.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.appDownloadCountDesc);
        }
        if (model.appCategory != null && !model.appCategory.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.appCategory);
        }
        if (model.appVersion != null && !model.appVersion.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.appVersion);
        }
        if (model.corporationName != null && !model.corporationName.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.corporationName);
        }
        if (model.packageSize != 0L) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.packageSize);
        }
        // The image list and the size model are written without a guard, so the key is present
        // even for an empty list; what putValue and putModel do with a null value depends on
        // JsonUtils.
        JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.appImageUrl);
        JsonUtils.putModel(writeJsonObj, StringDecoder.decode("", ""), model.appImageSize);
        if (model.appDescription != null && !model.appDescription.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.appDescription);
        }
        if (model.enableSkipAd != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.enableSkipAd);
        }
        // These four are written unconditionally because a missing key parses back to the
        // string-derived fallback in parseAdBaseInfo, not to the value held here. Writing them
        // keeps a stored 0 from being replaced by that fallback on the next parse.
        JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adCacheSwitch);
        JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adCacheSecond);
        JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adCacheStrategy);
        JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adCacheSize);
        if (model.skipSecond != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.skipSecond);
        }
        if (model.ecpm != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.ecpm);
        }
                            if (model.videoPlayedNS != null && !model.videoPlayedNS.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.videoPlayedNS);
        }
                            if (model.videoPlayedNSConfig != null && !model.videoPlayedNSConfig.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.videoPlayedNSConfig);
        }
        if (model.productName != null && !model.productName.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.productName);
        }
        // Stored as the text of the AB params JSON, matching how parseAdBaseInfo reads it back
        // with new JSONObject. This dereferences mABParams, so the model must have one;
        // parseAdBaseInfo assigns one whenever its json is non-null.
        JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.mABParams.toJson().toString());
        if (model.showUrl != null && !model.showUrl.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.showUrl);
        }
        if (model.clickUrl != null && !model.clickUrl.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.clickUrl);
        }
        if (model.convUrl != null && !model.convUrl.equals("")) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.convUrl);
        }
        if (model.adAttributeType != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.adAttributeType);
        }

        // Written every time, like appImageSize, so the nested H5 config key is present regardless
        // of its contents.
        JsonUtils.putModel(writeJsonObj, StringDecoder.decode("", ""), model.apiExpParam);
        if (model.taskType != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.taskType);
        }
        if (model.campaignType != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.campaignType);
        }
        if (model.itemType != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.itemType);
        }
        if (model.industryFirstLevelId != 0) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.industryFirstLevelId);
        }
        // Boolean flags are written only when true; false is what optBoolean returns for a missing
        // key, so omitting it reads back the same.
        if (model.extraClickReward) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.extraClickReward);
        }
        if (model.enableClientProofreadTime) {
            JsonUtils.putValue(writeJsonObj, StringDecoder.decode("", ""), model.enableClientProofreadTime);
        }

        // When a non-null target was passed in, this is that same object, now also holding the
        // fields written above.
        return writeJsonObj;
    }

}
