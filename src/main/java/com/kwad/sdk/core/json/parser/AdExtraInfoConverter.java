/*
 * Converts an AdExtraInfo to and from a JSONObject. parseJson and toJson cast the generic
 * JsonModel and hand it to private static helpers, which read or write one integer code and five
 * text fields under keys produced by StringDecoder.decode. Reading fills the given model in place.
 * Writing omits every field still at its default, so a written object parses back to the same
 * values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.info.model.AdExtraInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdExtraInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException if a JsonModel other than an AdExtraInfo is passed.
        fillFields((AdExtraInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdExtraInfo) jsonModel, jSONObject);
    }

    /**
     * A null source returns at once and leaves every field of the model as it was.
     */
    private static void fillFields(AdExtraInfo adExtraInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt yields 0 when the key is absent or not numeric, the same value toJson treats as
        // unset.
        adExtraInfo.code = jSONObject.optInt(StringDecoder.decode("", ""));
        adExtraInfo.firstText = jSONObject.optString(StringDecoder.decode("", ""));
        // JSONObject.NULL prints as "null", so a stored null or the literal text "null" becomes an
        // empty string; the same step follows each text field below.
        if (JSONObject.NULL.toString().equals(adExtraInfo.firstText)) {
            adExtraInfo.firstText = "";
        }
        adExtraInfo.secondText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adExtraInfo.secondText)) {
            adExtraInfo.secondText = "";
        }
        adExtraInfo.thirdText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adExtraInfo.thirdText)) {
            adExtraInfo.thirdText = "";
        }
        adExtraInfo.fourthText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adExtraInfo.fourthText)) {
            adExtraInfo.fourthText = "";
        }
        adExtraInfo.fifthText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adExtraInfo.fifthText)) {
            adExtraInfo.fifthText = "";
        }
    }

    /**
     * Reuses the caller's object when one is given, so fields are merged into it, and creates a
     * new one only for a null argument.
     */
    private static JSONObject toJson(AdExtraInfo adExtraInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Zero is skipped: code 0 writes no key, and fillFields reads the missing key back as 0.
        if (adExtraInfo.code != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adExtraInfo.code);
        }
        // Null and empty strings are both left out; either one reads back as an empty string.
        if (adExtraInfo.firstText != null && !adExtraInfo.firstText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adExtraInfo.firstText);
        }
        if (adExtraInfo.secondText != null && !adExtraInfo.secondText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adExtraInfo.secondText);
        }
        if (adExtraInfo.thirdText != null && !adExtraInfo.thirdText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adExtraInfo.thirdText);
        }
        if (adExtraInfo.fourthText != null && !adExtraInfo.fourthText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adExtraInfo.fourthText);
        }
        if (adExtraInfo.fifthText != null && !adExtraInfo.fifthText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adExtraInfo.fifthText);
        }
        return jSONObject;
    }
}
