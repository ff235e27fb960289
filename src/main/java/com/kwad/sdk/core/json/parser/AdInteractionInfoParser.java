/*
 * Copies ad interaction settings between an AdMatrixInfo.AdInteractionInfo and a JSONObject. The
 * two JsonParser2 entry points cast the model and pass it to a private static reader or writer.
 * Reading gives scalar fields a fallback when their keys are absent, and each of the four nested
 * info objects parses its own sub-object. Writing fills the given object, or a new one, and
 * returns it.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdMatrixInfo.AdInteractionInfo} fields from and to JSON.
 */
public final class AdInteractionInfoParser implements JsonParser2 {
    /**
     * Casts the model to AdInteractionInfo, so any other JsonModel type throws ClassCastException
     * before a field is read.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields((AdMatrixInfo.AdInteractionInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return writeFields((AdMatrixInfo.AdInteractionInfo) model, jsonObject);
    }

    /**
     * A null object leaves every field untouched; otherwise every field is overwritten, and absent
     * keys give 0 or false unless a fallback is supplied.
     */
    private static void parseFields(final AdMatrixInfo.AdInteractionInfo adInteractionInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        adInteractionInfo.interactiveStyle = jsonObject.optInt(StringDecoder.decode("", ""));
        // The fallback is parsed from a decoded string on every call, so an absent key yields that
        // number rather than 0.
        adInteractionInfo.interactivityDefaultStyle = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adInteractionInfo.isMediaDisable = jsonObject.optBoolean(StringDecoder.decode("", ""));
        adInteractionInfo.switchDefaultTime = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        // A fresh instance replaces any earlier one even when the key is absent. In that case, or
        // when the value is not an object, optJSONObject hands null to its parseJson.
        adInteractionInfo.shakeInfo = new AdMatrixInfo.ShakeInfo();
        adInteractionInfo.shakeInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        adInteractionInfo.rotateInfo = new AdMatrixInfo.RotateInfo();
        adInteractionInfo.rotateInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        adInteractionInfo.slideInfo = new AdMatrixInfo.SplashSlideInfo();
        adInteractionInfo.slideInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        adInteractionInfo.splashActionBarInfo = new AdMatrixInfo.SplashActionBarInfo();
        adInteractionInfo.splashActionBarInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        adInteractionInfo.tkDefaultTimeout = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
    }

    /**
     * A given object is filled in place, so its other keys stay and the same instance is returned;
     * only null gets a new object.
     */
    private static JSONObject writeFields(final AdMatrixInfo.AdInteractionInfo adInteractionInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Omitting 0 here loses nothing, because reading an absent key gives 0 back. For example,
        // interactiveStyle 0 writes no key and parses back as 0.
        if (adInteractionInfo.interactiveStyle != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adInteractionInfo.interactiveStyle);
        }
        // Written even when zero, which keeps that value: an absent key would read back as the
        // parsed fallback instead. The two long fields below are handled the same way.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adInteractionInfo.interactivityDefaultStyle);
        if (adInteractionInfo.isMediaDisable) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adInteractionInfo.isMediaDisable);
        }
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adInteractionInfo.switchDefaultTime);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), adInteractionInfo.shakeInfo);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), adInteractionInfo.rotateInfo);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), adInteractionInfo.slideInfo);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), adInteractionInfo.splashActionBarInfo);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adInteractionInfo.tkDefaultTimeout);
        return jsonObject;
    }
}
