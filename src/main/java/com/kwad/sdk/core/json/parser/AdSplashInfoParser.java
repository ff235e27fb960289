/*
 * Serializes an AdSplashInfo to and from a JSONObject; parseJson and toJson cast the JsonModel and
 * delegate to private static helpers, and every key comes from StringDecoder. Reading takes each
 * field with an org.json opt* lookup, turns the text null into an empty string, and builds a new
 * CutRuleInfo from the nested object. Writing puts the fields back and skips those holding the
 * value a missing key would read as. Fields read with an explicit fallback are always written, so
 * their stored value survives a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo.AdSplashInfo;
import com.kwad.sdk.core.response.model.AdInfo.CutRuleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdSplashInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        readFromJson((AdSplashInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeToJson((AdSplashInfo) jsonModel, jSONObject);
    }

    private static void readFromJson(AdSplashInfo adSplashInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // For logoPosition, mute and the other optInt calls with a second argument, a missing key
        // falls back to an int parsed by new Integer from StringDecoder text, which throws
        // NumberFormatException if that text is not a decimal integer.
        adSplashInfo.logoPosition = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adSplashInfo.mute = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adSplashInfo.skipType = jSONObject.optInt(StringDecoder.decode("", ""));
        // optString returns an empty string for a missing key but the text null for a JSON null
        // value, so the next check maps that to empty; a real string null is emptied too.
        adSplashInfo.skipTips = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adSplashInfo.skipTips)) {
            adSplashInfo.skipTips = "";
        }
        adSplashInfo.speakerMuteIconUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adSplashInfo.speakerMuteIconUrl)) {
            adSplashInfo.speakerMuteIconUrl = "";
        }
        adSplashInfo.speakerIconUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adSplashInfo.speakerIconUrl)) {
            adSplashInfo.speakerIconUrl = "";
        }
        adSplashInfo.imageDisplaySecond = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adSplashInfo.videoDisplaySecond = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adSplashInfo.countdownShow = jSONObject.optInt(StringDecoder.decode("", ""));
        adSplashInfo.fullScreenClickSwitch = jSONObject.optInt(StringDecoder.decode("", ""));
        adSplashInfo.skipButtonPosition = jSONObject.optInt(StringDecoder.decode("", ""));
        adSplashInfo.splashShowClickButtonSwitch = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adSplashInfo.skipSecond = jSONObject.optInt(StringDecoder.decode("", ""));
        adSplashInfo.impressionStatisticalChangeSwitch = jSONObject.optBoolean(StringDecoder.decode("", ""));
        // optDouble yields NaN, not 0, when the key is missing or the value is not a number.
        adSplashInfo.impressionLimitSize = jSONObject.optDouble(StringDecoder.decode("", ""));
        // A new CutRuleInfo is built on every read from a non-null source, and it is handed the
        // nested object, or null when that key is absent or not an object.
        adSplashInfo.cutRuleInfo = new CutRuleInfo();
        adSplashInfo.cutRuleInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeToJson(AdSplashInfo adSplashInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Written unconditionally: if left out, a later read would substitute the parsed fallback
        // rather than the stored value, for example a stored 0.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.logoPosition);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.mute);
        if (adSplashInfo.skipType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.skipType);
        }
        // Null or empty strings are left out, and a later read restores them as empty.
        if (!(adSplashInfo.skipTips == null || adSplashInfo.skipTips.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.skipTips);
        }
        if (!(adSplashInfo.speakerMuteIconUrl == null || adSplashInfo.speakerMuteIconUrl.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.speakerMuteIconUrl);
        }
        if (!(adSplashInfo.speakerIconUrl == null || adSplashInfo.speakerIconUrl.equals(""))) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.speakerIconUrl);
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.imageDisplaySecond);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.videoDisplaySecond);
        if (adSplashInfo.countdownShow != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.countdownShow);
        }
        if (adSplashInfo.fullScreenClickSwitch != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.fullScreenClickSwitch);
        }
        if (adSplashInfo.skipButtonPosition != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.skipButtonPosition);
        }
        // Also read with a fallback, so it is written even when 0, unlike the neighbouring int
        // fields.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.splashShowClickButtonSwitch);
        if (adSplashInfo.skipSecond != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.skipSecond);
        }
        if (adSplashInfo.impressionStatisticalChangeSwitch) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.impressionStatisticalChangeSwitch);
        }
        // Skipped only when exactly 0.0; any other value, including NaN from a missing key, is
        // passed to putValue.
        if (adSplashInfo.impressionLimitSize != 0.0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adSplashInfo.impressionLimitSize);
        }
        // putJsonModel receives the nested CutRuleInfo, which readFromJson sets to a new object
        // whenever it reads a non-null source.
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), adSplashInfo.cutRuleInfo);
        return jSONObject;
    }
}
