/*
 * Converts an AdRewardInfo to and from a JSONObject: parseJson and toJson cast the generic
 * JsonModel and hand off to private static helpers that read or write each field under a key
 * supplied by StringDecoder. Reading keeps the opt* defaults for missing keys. Writing omits zero
 * and false fields except the two read with an explicit fallback, so omitted fields read back as
 * the values they held.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo.AdRewardInfo;
import com.kwad.sdk.core.response.model.AdInfo.CallBackStrategyInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdRewardInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Throws ClassCastException if the model is not an AdRewardInfo.
        readFromJson((AdRewardInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeToJson((AdRewardInfo) jsonModel, jSONObject);
    }

    private static void readFromJson(AdRewardInfo adRewardInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // Unlike the plain optInt calls below, a missing or non-numeric key falls back to an int
        // parsed from StringDecoder text rather than to 0.
        adRewardInfo.skipShowTime = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adRewardInfo.rewardTime = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adRewardInfo.showLandingPage = jSONObject.optInt(StringDecoder.decode("", ""));
        adRewardInfo.rewardVideoEndCardSwitch = jSONObject.optBoolean(StringDecoder.decode("", ""));
        adRewardInfo.recommendAggregateSwitch = jSONObject.optBoolean(StringDecoder.decode("", ""));
        // Every read from a non-null source replaces callBackStrategyInfo with a new object;
        // optJSONObject passes null when the key is absent or not an object.
        adRewardInfo.callBackStrategyInfo = new CallBackStrategyInfo();
        adRewardInfo.callBackStrategyInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeToJson(AdRewardInfo adRewardInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            // Callers may pass null to get a fresh object; otherwise the given one is filled in
            // and returned.
            jSONObject = new JSONObject();
        }
        // These two are written even when 0, because leaving them out would make a later read
        // substitute the fallback instead of the stored value.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRewardInfo.skipShowTime);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRewardInfo.rewardTime);
        if (adRewardInfo.showLandingPage != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRewardInfo.showLandingPage);
        }
        if (adRewardInfo.rewardVideoEndCardSwitch) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRewardInfo.rewardVideoEndCardSwitch);
        }
        if (adRewardInfo.recommendAggregateSwitch) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRewardInfo.recommendAggregateSwitch);
        }
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), adRewardInfo.callBackStrategyInfo);
        return jSONObject;
    }
}
