/*
 * Converts AdInfo.AdMaterialInfo, a material type, a voice flag and a list of material features,
 * to and from JSON. Unlike the parsers that skip default values, writing here always emits all
 * three fields. Reading falls back to defaults built from decoded strings when the keys are
 * missing.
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

public final class AdMaterialInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        readFromJson((AdInfo.AdMaterialInfo) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeToJson((AdInfo.AdMaterialInfo) object, json);
    }

    private static void readFromJson(AdInfo.AdMaterialInfo adMaterialInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // The fallback is parsed from a decoded string on every call, so a value that is not a
        // valid integer throws NumberFormatException before optInt is reached.
        adMaterialInfo.materialType = json.optInt(
                StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // new Boolean(String) is true only for a case-insensitive "true" and false for anything
        // else, including null.
        adMaterialInfo.videoVoice = json.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        // Built fresh on each parse, so the list is never null afterwards and features from an
        // earlier parse are dropped.
        adMaterialInfo.materialFeatureList = new ArrayList();
        JSONArray optJSONArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                AdInfo.AdMaterialInfo.MaterialFeature materialFeature = new AdInfo.AdMaterialInfo.MaterialFeature();
                materialFeature.parseJson(optJSONArray.optJSONObject(i));
                adMaterialInfo.materialFeatureList.add(materialFeature);
            }
        }
    }

    private static JSONObject writeToJson(AdInfo.AdMaterialInfo adMaterialInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adMaterialInfo.materialType);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adMaterialInfo.videoVoice);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adMaterialInfo.materialFeatureList);
        return json;
    }
}
