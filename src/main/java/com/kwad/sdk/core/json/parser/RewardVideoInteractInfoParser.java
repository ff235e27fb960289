/*
 * Maps an AdMatrixInfo.RewardVideoInteractInfo to and from JSON through JsonParser2, where
 * parseJson and toJson cast the model and delegate to parseInfo and buildJson. Strings use
 * optString with JSON null mapped to "". Five integer fields are read with an explicit fallback
 * and are always written back. styleInfo is rebuilt as a nested AdMatrixInfo.StyleInfo from its
 * own sub-object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Has no fields of its own; every call works only on the model and JSON object it is given.
 */
public final class RewardVideoInteractInfoParser implements JsonParser2 {
    /**
     * The cast throws ClassCastException for any model that is not a RewardVideoInteractInfo.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseInfo((AdMatrixInfo.RewardVideoInteractInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((AdMatrixInfo.RewardVideoInteractInfo) model, jsonObject);
    }

    /**
     * A null jsonObject returns before any field changes, including styleInfo.
     */
    private static void parseInfo(AdMatrixInfo.RewardVideoInteractInfo rewardVideoInteractInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        rewardVideoInteractInfo.templateId = jsonObject.optString(StringDecoder.decode("", ""));
        // Maps the "null" text that optString gives for a JSON null back to "", the same result as
        // a missing key.
        if (JSONObject.NULL.toString().equals(rewardVideoInteractInfo.templateId)) {
            rewardVideoInteractInfo.templateId = "";
        }
        // Each fallback is parsed with new Integer from a decoded string on every call, before
        // optInt runs. A missing or unconvertible key yields that fallback instead of 0.
        rewardVideoInteractInfo.showTime = jsonObject.optInt(StringDecoder.decode("", ""),
                new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoInteractInfo.duration = jsonObject.optInt(StringDecoder.decode("", ""),
                new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoInteractInfo.rewardTime = jsonObject.optInt(StringDecoder.decode("", ""),
                new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoInteractInfo.intervalShow = jsonObject.optInt(StringDecoder.decode("", ""),
                new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoInteractInfo.dayMaxLimit = jsonObject.optInt(StringDecoder.decode("", ""),
                new Integer(StringDecoder.decode("", "")).intValue());
        // style has no explicit fallback, so it reads as 0 when absent, and buildJson skips it at
        // 0 to match.
        rewardVideoInteractInfo.style = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardVideoInteractInfo.successfulMsg = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardVideoInteractInfo.successfulMsg)) {
            rewardVideoInteractInfo.successfulMsg = "";
        }
        rewardVideoInteractInfo.errorMsg = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardVideoInteractInfo.errorMsg)) {
            rewardVideoInteractInfo.errorMsg = "";
        }
        (rewardVideoInteractInfo.styleInfo = new AdMatrixInfo.StyleInfo())
                .parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    /**
     * Adds keys to the caller's object when one is given, otherwise to a new one, and returns it.
     */
    private static JSONObject buildJson(AdMatrixInfo.RewardVideoInteractInfo rewardVideoInteractInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String templateId = rewardVideoInteractInfo.templateId;
        if (templateId != null && !templateId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoInteractInfo.templateId);
        }
        // These five fields are written even when zero. parseInfo reads them with a fallback, so
        // an omitted key would read back as that fallback instead of the stored value.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoInteractInfo.showTime);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoInteractInfo.duration);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoInteractInfo.rewardTime);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoInteractInfo.intervalShow);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoInteractInfo.dayMaxLimit);
        if (rewardVideoInteractInfo.style != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoInteractInfo.style);
        }
        String successfulMsg = rewardVideoInteractInfo.successfulMsg;
        if (successfulMsg != null && !successfulMsg.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoInteractInfo.successfulMsg);
        }
        String errorMsg = rewardVideoInteractInfo.errorMsg;
        if (errorMsg != null && !errorMsg.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoInteractInfo.errorMsg);
        }
        // parseInfo always replaces styleInfo with a fresh StyleInfo, even when the nested object
        // is absent and optJSONObject returns null.
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), rewardVideoInteractInfo.styleInfo);
        return jsonObject;
    }
}
