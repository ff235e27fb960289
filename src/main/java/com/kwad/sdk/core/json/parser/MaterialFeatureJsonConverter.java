/*
 * Reads and writes the scalar properties of AdInfo.AdMaterialInfo.MaterialFeature against a
 * JSONObject whose key names come from StringDecoder.decode. These cover the type, media URLs,
 * photo id, duration, dimensions, counts, source and a rule id. parseJson and toJson only cast the
 * generic JsonModel and call the private static helpers. Reading is lenient and defaults absent
 * keys to 0 or "". Writing is sparse and emits only non-default values, so a field omitted on
 * write reads back as the same default.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MaterialFeatureJsonConverter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readMaterialFeature((AdInfo.AdMaterialInfo.MaterialFeature) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeMaterialFeature((AdInfo.AdMaterialInfo.MaterialFeature) jsonModel, jsonObject);
    }

    /**
     * On a null object the model keeps its current values. Otherwise every listed field is
     * reassigned, so a key missing from the object resets the matching field to 0 or "".
     */
    private static void readMaterialFeature(AdInfo.AdMaterialInfo.MaterialFeature materialFeature, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt coerces numbers and numeric strings, so 2.9 and "2" both give 2; anything else
        // gives 0.
        materialFeature.featureType = jsonObject.optInt(StringDecoder.decode("", ""));
        materialFeature.materialUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // Each string field below repeats this step. A JSON null reaches optString as the text
        // "null" and is turned back into "", and so is a genuine "null" string.
        if (JSONObject.NULL.toString().equals(materialFeature.materialUrl)) {
            materialFeature.materialUrl = "";
        }
        // photoId, likeCount and commentCount use optLong, so a value beyond the int range, such
        // as 3000000000, is kept whole.
        materialFeature.photoId = jsonObject.optLong(StringDecoder.decode("", ""));
        materialFeature.coverUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(materialFeature.coverUrl)) {
            materialFeature.coverUrl = "";
        }
        materialFeature.videoDuration = jsonObject.optInt(StringDecoder.decode("", ""));
        materialFeature.firstFrame = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(materialFeature.firstFrame)) {
            materialFeature.firstFrame = "";
        }
        materialFeature.blurBackgroundUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(materialFeature.blurBackgroundUrl)) {
            materialFeature.blurBackgroundUrl = "";
        }
        materialFeature.webpCoverUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(materialFeature.webpCoverUrl)) {
            materialFeature.webpCoverUrl = "";
        }
        materialFeature.videoWidth = jsonObject.optInt(StringDecoder.decode("", ""));
        materialFeature.videoHeight = jsonObject.optInt(StringDecoder.decode("", ""));
        materialFeature.likeCount = jsonObject.optLong(StringDecoder.decode("", ""));
        materialFeature.commentCount = jsonObject.optLong(StringDecoder.decode("", ""));
        materialFeature.source = jsonObject.optInt(StringDecoder.decode("", ""));
        // ruleId is read as text even when sent as a number, because optString converts non-string
        // values to their text: 17 gives "17".
        materialFeature.ruleId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(materialFeature.ruleId)) {
            materialFeature.ruleId = "";
        }
    }

    /**
     * Each field is written only when it differs from its default: non-zero for numbers, and
     * non-null and non-empty for strings.
     */
    private static JSONObject writeMaterialFeature(AdInfo.AdMaterialInfo.MaterialFeature materialFeature, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (materialFeature.featureType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.featureType);
        }
        if (materialFeature.materialUrl != null && !materialFeature.materialUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.materialUrl);
        }
        // A photoId of 0 is omitted rather than written, so after a round trip a real id of 0
        // cannot be told apart from an absent one.
        if (materialFeature.photoId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.photoId);
        }
        if (materialFeature.coverUrl != null && !materialFeature.coverUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.coverUrl);
        }
        if (materialFeature.videoDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.videoDuration);
        }
        if (materialFeature.firstFrame != null && !materialFeature.firstFrame.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.firstFrame);
        }
        if (materialFeature.blurBackgroundUrl != null && !materialFeature.blurBackgroundUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.blurBackgroundUrl);
        }
        if (materialFeature.webpCoverUrl != null && !materialFeature.webpCoverUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.webpCoverUrl);
        }
        if (materialFeature.videoWidth != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.videoWidth);
        }
        if (materialFeature.videoHeight != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.videoHeight);
        }
        if (materialFeature.likeCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.likeCount);
        }
        if (materialFeature.commentCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.commentCount);
        }
        if (materialFeature.source != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.source);
        }
        if (materialFeature.ruleId != null && !materialFeature.ruleId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialFeature.ruleId);
        }
        // When the caller passed an object, this is that same object, now holding the added keys.
        return jsonObject;
    }
}
