/*
 * Converts an AdInfo.AdConversionInfo model to and from a JSONObject, one field at a time.
 * parseJson reads every field with opt* lookups, so a missing key gives an empty string, 0 or
 * false, or a decoded fallback for the retry and timing fields. toJson hands off to
 * writeConversionInfo, which fills the caller's object or a new one. Nested models (deeplink
 * items, playable style, small-app jump info) are created here, but each parses itself. Writing
 * leaves out empty strings, zero ints and false booleans for most fields, and parsing turns those
 * missing keys back into the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdConversionInfoConverter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast runs before the null check, so passing any other JsonModel type throws
        // ClassCastException even when json is null.
        AdInfo.AdConversionInfo adConversionInfo = (AdInfo.AdConversionInfo) jsonModel;
        // A null json leaves the model exactly as it was, including any older values in its
        // fields.
        if (json != null) {
            adConversionInfo.h5Url = json.optString(StringDecoder.decode("", ""));
            // optString returns a JSON null as the text "null", so this check maps both a JSON
            // null and the literal string "null" to "", and later code never sees "null" as a URL.
            // The same check follows each string field below.
            if (JSONObject.NULL.toString().equals(adConversionInfo.h5Url)) {
                adConversionInfo.h5Url = "";
            }
            adConversionInfo.h5Type = json.optInt(StringDecoder.decode("", ""));
            adConversionInfo.deeplinkUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adConversionInfo.deeplinkUrl)) {
                adConversionInfo.deeplinkUrl = "";
            }
            // A new list is set on every parse, so items never pile up across calls, and the list
            // is empty rather than null when the array is missing.
            adConversionInfo.deeplinkConf = new ArrayList<>();
            JSONArray deeplinkArray = json.optJSONArray(StringDecoder.decode("", ""));
            if (deeplinkArray != null) {
                for (int i = 0; i < deeplinkArray.length(); i++) {
                    AdInfo.AdConversionInfo.DeeplinkItemInfo deeplinkItemInfo = new AdInfo.AdConversionInfo.DeeplinkItemInfo();
                    // optJSONObject gives null for an element that is not an object, but the item
                    // is still added, so the list always has as many entries as the array.
                    deeplinkItemInfo.parseJson(deeplinkArray.optJSONObject(i));
                    adConversionInfo.deeplinkConf.add(deeplinkItemInfo);
                }
            }
            adConversionInfo.deeplinkExtra = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adConversionInfo.deeplinkExtra)) {
                adConversionInfo.deeplinkExtra = "";
            }
            adConversionInfo.appDownloadUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adConversionInfo.appDownloadUrl)) {
                adConversionInfo.appDownloadUrl = "";
            }
            adConversionInfo.marketUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adConversionInfo.marketUrl)) {
                adConversionInfo.marketUrl = "";
            }
            adConversionInfo.supportThirdDownload = json.optInt(StringDecoder.decode("", ""));
            // The second argument is the fallback used when the key is missing or not numeric. It
            // is parsed from a decoded string on each call, so a non-numeric result would throw
            // NumberFormatException here.
            adConversionInfo.retryH5TimeStep = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            adConversionInfo.playableUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adConversionInfo.playableUrl)) {
                adConversionInfo.playableUrl = "";
            }
            // The nested model is created even when its key is missing, so this field is never
            // null after a parse; its own parseJson then gets whatever optJSONObject returned.
            adConversionInfo.playableStyleInfo = new AdInfo.PlayableStyleInfo();
            adConversionInfo.playableStyleInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
            adConversionInfo.smallAppJumpInfo = new AdInfo.SmallAppJumpInfo();
            adConversionInfo.smallAppJumpInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
            adConversionInfo.webUriSourceType = json.optInt(StringDecoder.decode("", ""));
            adConversionInfo.callbackUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adConversionInfo.callbackUrl)) {
                adConversionInfo.callbackUrl = "";
            }
            adConversionInfo.callbackUrlInfo = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adConversionInfo.callbackUrlInfo)) {
                adConversionInfo.callbackUrlInfo = "";
            }
            adConversionInfo.blockCallbackIfSpam = json.optBoolean(StringDecoder.decode("", ""));
            adConversionInfo.needDeeplinkReplaceAdapta = json.optBoolean(StringDecoder.decode("", ""));
            // Like retryH5TimeStep, both deeplink time limits fall back to a decoded number rather
            // than 0 when their key is missing.
            adConversionInfo.h5DeeplinkLimitedTimeMs = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            adConversionInfo.playableDeeplinkLimitedTimeMs = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            adConversionInfo.isSupportKeepPlaying = json.optBoolean(StringDecoder.decode("", ""));
            // Same fallback pattern, but for a long value.
            adConversionInfo.keepPlayingBackOffTime = json.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeConversionInfo((AdInfo.AdConversionInfo) jsonModel, json);
    }

    /**
     * A null json makes a new object. Otherwise keys are added to the caller's object, and that
     * same instance is returned.
     */
    private static JSONObject writeConversionInfo(AdInfo.AdConversionInfo adConversionInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String h5Url = adConversionInfo.h5Url;
        // Null and "" are both skipped, so a string key appears only when it has content; on
        // reading back, optString turns the missing key into "" again.
        if (!(h5Url == null || h5Url.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.h5Url);
        }
        int h5Type = adConversionInfo.h5Type;
        if (h5Type != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), h5Type);
        }
        String deeplinkUrl = adConversionInfo.deeplinkUrl;
        if (!(deeplinkUrl == null || deeplinkUrl.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.deeplinkUrl);
        }
        // The deeplink list is written with no emptiness check, unlike the string fields around
        // it.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.deeplinkConf);
        String deeplinkExtra = adConversionInfo.deeplinkExtra;
        if (!(deeplinkExtra == null || deeplinkExtra.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.deeplinkExtra);
        }
        String appDownloadUrl = adConversionInfo.appDownloadUrl;
        if (!(appDownloadUrl == null || appDownloadUrl.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.appDownloadUrl);
        }
        String marketUrl = adConversionInfo.marketUrl;
        if (!(marketUrl == null || marketUrl.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.marketUrl);
        }
        int supportThirdDownload = adConversionInfo.supportThirdDownload;
        if (supportThirdDownload != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), supportThirdDownload);
        }
        // retryH5TimeStep is always written, even when 0. A stored 0 is then read back as 0, not
        // replaced by the parser's decoded fallback.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.retryH5TimeStep);
        String playableUrl = adConversionInfo.playableUrl;
        if (!(playableUrl == null || playableUrl.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.playableUrl);
        }
        // Both nested models are passed to putModel without a check, matching the parser, which
        // always creates them.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adConversionInfo.playableStyleInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), adConversionInfo.smallAppJumpInfo);
        int webUriSourceType = adConversionInfo.webUriSourceType;
        if (webUriSourceType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), webUriSourceType);
        }
        String callbackUrl = adConversionInfo.callbackUrl;
        if (!(callbackUrl == null || callbackUrl.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.callbackUrl);
        }
        String callbackUrlInfo = adConversionInfo.callbackUrlInfo;
        if (!(callbackUrlInfo == null || callbackUrlInfo.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.callbackUrlInfo);
        }
        // Flags are written only when true. optBoolean reads a missing key as false, so the round
        // trip keeps the value.
        if (adConversionInfo.blockCallbackIfSpam) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), true);
        }
        if (adConversionInfo.needDeeplinkReplaceAdapta) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), true);
        }
        // Both time limits are always written, so parsing keeps their exact values instead of
        // using the fallbacks.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.h5DeeplinkLimitedTimeMs);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.playableDeeplinkLimitedTimeMs);
        if (adConversionInfo.isSupportKeepPlaying) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), true);
        }
        // Written without a zero check, so a 0 back-off time survives the round trip instead of
        // being replaced by the parser's fallback.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adConversionInfo.keepPlayingBackOffTime);
        return json;
    }
}
