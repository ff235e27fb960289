/*
 * Converts an AdStyleInfo model to and from a JSONObject, with every key produced by
 * StringDecoder. parseJson4 and toJson cast the JsonModel and delegate to private static helpers.
 * Parsing rebuilds five nested models and reads one string and one boolean. Serialization always
 * writes the nested models, but writes the string only when non-empty and the boolean only when
 * true.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdStyleInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson4(JsonModel jsonModel, JSONObject jsonObject) {
        parseStyleInfo((AdStyleInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toStyleInfoJson((AdStyleInfo) jsonModel, jsonObject);
    }

    private static void parseStyleInfo(AdStyleInfo model, JSONObject json) {
        // A null object leaves the model untouched.
        if (json == null) {
            return;
        }
        // Each nested model is replaced by a new instance before it is filled, so no values carry
        // over from a previous parse.
        model.playDetailInfo = new AdStyleInfo.PlayDetailInfo();
        model.playDetailInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        model.playEndInfo = new AdStyleInfo.PlayEndInfo();
        model.playEndInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        model.feedAdInfo = new AdStyleInfo.FeedAdInfo();
        model.feedAdInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        model.adBrowseInfo = new AdStyleInfo.AdBrowseInfo();
        model.adBrowseInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        model.extraDisplayInfo = new AdStyleInfo.ExtraDisplayInfo();
        model.extraDisplayInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // optString returns "" for a missing key.
        model.playableExtraData = json.optString(StringDecoder.decode("", ""));
        // A JSON null value read as text comes back as "null"; mapping it to "" keeps that text
        // out of the model, and toStyleInfoJson then omits the field.
        if (JSONObject.NULL.toString().equals(model.playableExtraData)) {
            model.playableExtraData = "";
        }
        model.slideClick = json.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toStyleInfoJson(AdStyleInfo model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), model.playDetailInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), model.playEndInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), model.feedAdInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), model.adBrowseInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), model.extraDisplayInfo);
        // A null or empty string is skipped, so parsing the output again gives "" through
        // optString.
        if (model.playableExtraData != null && !model.playableExtraData.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.playableExtraData);
        }
        // False is omitted because optBoolean already returns false when the key is absent.
        if (model.slideClick) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.slideClick);
        }
        return json;
    }
}
