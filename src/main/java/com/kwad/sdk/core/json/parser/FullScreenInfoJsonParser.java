/*
 * Converts AdMatrixInfo.FullScreenInfo to and from JSON by nesting its interaction info under one
 * key. The nested object's own parseJson and JsonUtils.putModel do the field-level work.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FullScreenInfoJsonParser implements JsonParser2 {
    private static void parseJson(AdMatrixInfo.FullScreenInfo fullScreenInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each parse with non-null input creates a fresh AdInteractionInfo and replaces any
        // earlier one, so nothing from a previous parse carries over.
        fullScreenInfo.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
        AdMatrixInfo.AdInteractionInfo adInteractionInfo = fullScreenInfo.interactionInfo;
        String key = StringDecoder.decode("", "");
        // optJSONObject gives null when the key is missing or holds something other than an
        // object, and that null goes straight to the nested parseJson.
        JSONObject optJSONObject = jsonObject.optJSONObject(key);
        adInteractionInfo.parseJson(optJSONObject);
    }

    private static JSONObject toJson(AdMatrixInfo.FullScreenInfo fullScreenInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""),
            fullScreenInfo.interactionInfo);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((AdMatrixInfo.FullScreenInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdMatrixInfo.FullScreenInfo) jsonModel, jsonObject);
    }
}
