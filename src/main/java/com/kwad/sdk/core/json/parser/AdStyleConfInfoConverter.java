/*
 * Converts an AdInfo.AdStyleConfInfo model to and from a JSONObject, reading and writing each
 * field under a key produced by StringDecoder. parseJson4 and toJson are the JsonParser2 entry
 * points: each casts the generic JsonModel and hands it to a private static helper. Parsing fills
 * the model in place from optional lookups, so an absent key yields the JSON default or a decoded
 * fallback. Serialization writes into the caller's object or a new one, and leaves out several
 * fields that hold zero or false.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdStyleConfInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson4(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException if a model of another type is passed in.
        parseStyleConfInfo((AdInfo.AdStyleConfInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toStyleConfInfoJson((AdInfo.AdStyleConfInfo) jsonModel, jsonObject);
    }

    private static void parseStyleConfInfo(AdInfo.AdStyleConfInfo model, JSONObject json) {
        // A null object returns at once and leaves every existing field value in the model
        // unchanged.
        if (json == null) {
            return;
        }
        // optInt returns the second argument when the key is missing or cannot be converted to an
        // int. That fallback is parsed from a decoded string by the Integer constructor on every
        // call.
        model.fullScreenSkipShowTime = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        model.rewardSkipConfirmSwitch = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // optLong, optBoolean and single-argument optInt return 0 or false for a missing key,
        // which matches the skip checks in toStyleConfInfoJson.
        model.closeDelaySeconds = json.optLong(StringDecoder.decode("", ""));
        model.playableCloseSeconds = json.optLong(StringDecoder.decode("", ""));
        model.rewardVideoInteractSwitch = json.optBoolean(StringDecoder.decode("", ""));
        // A new nested model replaces any earlier one on every parse. It is then filled from the
        // sub-object, which optJSONObject returns as null when the key is missing or its value is
        // not an object.
        model.adShowVideoH5Info = new AdInfo.AdShowVideoH5Info();
        model.adShowVideoH5Info.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        model.adPushSwitch = json.optBoolean(StringDecoder.decode("", ""));
        model.adPushShowAfterTime = json.optInt(StringDecoder.decode("", ""));
        model.adPushIntervalTime = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        model.nativeAdInfo = new AdInfo.NativeAdInfo();
        model.nativeAdInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        model.useNativeForOuterLiveAd = json.optBoolean(StringDecoder.decode("", ""));
        model.adPushDownloadJumpType = json.optInt(StringDecoder.decode("", ""));

        model.actionBarType = json.optInt(StringDecoder.decode("", ""));
        model.endCardType = json.optInt(StringDecoder.decode("", ""));
        model.confirmCardType = json.optInt(StringDecoder.decode("", ""));
        model.innerAdType = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toStyleConfInfoJson(AdInfo.AdStyleConfInfo model, JSONObject json) {
        // A caller-supplied object is filled in place, so any keys it already holds stay; a null
        // gets a fresh JSONObject.
        if (json == null) {
            json = new JSONObject();
        }
        // These two ints are always written, like adPushIntervalTime and both nested models,
        // unlike the guarded fields below.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), model.fullScreenSkipShowTime);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), model.rewardSkipConfirmSwitch);
        // Zero is omitted; parsing the output back gives 0 through optLong, so the value still
        // round-trips.
        if (model.closeDelaySeconds != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.closeDelaySeconds);
        }
        if (model.playableCloseSeconds != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.playableCloseSeconds);
        }
        // False is omitted for the same reason, since optBoolean returns false for an absent key.
        if (model.rewardVideoInteractSwitch) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.rewardVideoInteractSwitch);
        }
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), model.adShowVideoH5Info);
        if (model.adPushSwitch) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.adPushSwitch);
        }
        if (model.adPushShowAfterTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.adPushShowAfterTime);
        }
        // Written even when zero, so an adPushIntervalTime of 0 appears explicitly as 0 rather
        // than falling back to the decoded default on the next parse.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), model.adPushIntervalTime);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), model.nativeAdInfo);
        if (model.useNativeForOuterLiveAd) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.useNativeForOuterLiveAd);
        }
        if (model.adPushDownloadJumpType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.adPushDownloadJumpType);
        }
        if (model.actionBarType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.actionBarType);
        }
        if (model.endCardType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.endCardType);
        }
        if (model.confirmCardType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.confirmCardType);
        }
        if (model.innerAdType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.innerAdType);
        }
        return json;
    }
}
