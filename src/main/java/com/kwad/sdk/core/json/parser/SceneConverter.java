/*
 * Reads and writes a SceneImpl as a JSONObject, with parseJson and toJson casting the JsonModel
 * and delegating to fillFields and writeFields. Plain numbers and strings map to single keys. Four
 * nested models (URL package, ad label, splash extra data and native ad extra data) are built as
 * fresh objects and parsed from child objects, then written back as child objects. Writing drops
 * zero numbers and null or empty strings but always hands the nested models to
 * JsonUtils.putJsonModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.internal.api.AdLabelImpl;
import com.kwad.sdk.internal.api.NativeAdExtraDataImpl;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.internal.api.SplashExtraDataImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SceneConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fillFields((SceneImpl) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((SceneImpl) jsonModel, jSONObject);
    }

    /**
     * Returns early on null, so an existing model keeps its nested objects and values untouched.
     */
    private static void fillFields(SceneImpl sceneImpl, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A new URLPackage replaces any previous one on each parse. It is parsed from
        // optJSONObject, which returns null when the key is absent or holds something other than
        // an object, so the nested model is created even in that case.
        sceneImpl.urlPackage = new URLPackage();
        sceneImpl.urlPackage.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        // optLong and optInt below default to 0 for missing or non-numeric keys, matching the zero
        // checks in writeFields.
        sceneImpl.posId = jSONObject.optLong(StringDecoder.decode("", ""));
        sceneImpl.entryScene = jSONObject.optLong(StringDecoder.decode("", ""));
        sceneImpl.adNum = jSONObject.optInt(StringDecoder.decode("", ""));
        sceneImpl.action = jSONObject.optInt(StringDecoder.decode("", ""));
        sceneImpl.width = jSONObject.optInt(StringDecoder.decode("", ""));
        sceneImpl.height = jSONObject.optInt(StringDecoder.decode("", ""));
        sceneImpl.adStyle = jSONObject.optInt(StringDecoder.decode("", ""));
        sceneImpl.screenOrientation = jSONObject.optInt(StringDecoder.decode("", ""));
        // Same pattern as the URL package: each nested model is replaced by a new instance before
        // its child object is parsed.
        sceneImpl.mKsAdLabel = new AdLabelImpl();
        sceneImpl.mKsAdLabel.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        sceneImpl.splashExtraData = new SplashExtraDataImpl();
        sceneImpl.splashExtraData.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        sceneImpl.nativeAdExtraData = new NativeAdExtraDataImpl();
        sceneImpl.nativeAdExtraData.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        sceneImpl.promoteId = jSONObject.optString(StringDecoder.decode("", ""));
        // JSONObject.NULL prints as "null", so a stored null or that literal text becomes an empty
        // string; the same holds for each string field below.
        if (JSONObject.NULL.toString().equals(sceneImpl.promoteId)) {
            sceneImpl.promoteId = "";
        }
        sceneImpl.comment = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneImpl.comment)) {
            sceneImpl.comment = "";
        }
        // Both rates are read as longs, so optLong truncates a fractional JSON number.
        sceneImpl.userCommRateBuying = jSONObject.optLong(StringDecoder.decode("", ""));
        sceneImpl.userCommRateSharing = jSONObject.optLong(StringDecoder.decode("", ""));
        sceneImpl.backUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneImpl.backUrl)) {
            sceneImpl.backUrl = "";
        }
        sceneImpl.bidResponse = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneImpl.bidResponse)) {
            sceneImpl.bidResponse = "";
        }
        sceneImpl.bidResponseV2 = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneImpl.bidResponseV2)) {
            sceneImpl.bidResponseV2 = "";
        }
    }

    /**
     * Fills the caller's object if one is given, otherwise a new one, and returns it.
     */
    private static JSONObject writeFields(SceneImpl sceneImpl, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Nested models go through putJsonModel with no check here, unlike the scalar fields
        // below, so handling of a null model rests with JsonUtils.
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), sceneImpl.urlPackage);
        // Each number is written only when nonzero: posId 0 writes no key and reads back as 0.
        if (sceneImpl.posId != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.posId);
        }
        if (sceneImpl.entryScene != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.entryScene);
        }
        if (sceneImpl.adNum != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.adNum);
        }
        if (sceneImpl.action != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.action);
        }
        if (sceneImpl.width != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.width);
        }
        if (sceneImpl.height != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.height);
        }
        if (sceneImpl.adStyle != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.adStyle);
        }
        if (sceneImpl.screenOrientation != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.screenOrientation);
        }
        // The remaining three nested models are also written unconditionally, like urlPackage.
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), sceneImpl.mKsAdLabel);
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), sceneImpl.splashExtraData);
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), sceneImpl.nativeAdExtraData);
        // Null and empty strings are both left out and read back as empty strings; the same holds
        // for each string field below.
        if (sceneImpl.promoteId != null && !sceneImpl.promoteId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.promoteId);
        }
        if (sceneImpl.comment != null && !sceneImpl.comment.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.comment);
        }
        if (sceneImpl.userCommRateBuying != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.userCommRateBuying);
        }
        if (sceneImpl.userCommRateSharing != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.userCommRateSharing);
        }
        if (sceneImpl.backUrl != null && !sceneImpl.backUrl.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.backUrl);
        }
        if (sceneImpl.bidResponse != null && !sceneImpl.bidResponse.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.bidResponse);
        }
        if (sceneImpl.bidResponseV2 != null && !sceneImpl.bidResponseV2.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneImpl.bidResponseV2);
        }
        return jSONObject;
    }
}
