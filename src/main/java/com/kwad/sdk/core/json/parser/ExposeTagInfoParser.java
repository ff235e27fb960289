/*
 * Maps the single text field of AdStyleInfo.ExposeTagInfo to and from JSON, treating a missing
 * key, a JSON null and an empty string alike as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ExposeTagInfoParser implements JsonModelParser {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((AdStyleInfo.ExposeTagInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJsonFields((AdStyleInfo.ExposeTagInfo) jsonModel, jsonObject);
    }

    private static void parseFields(AdStyleInfo.ExposeTagInfo exposeTagInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        exposeTagInfo.text = jsonObject.optString(StringDecoder.decode("", ""));
        // optString gives "null" for a JSON null value; this resets it so callers see "".
        if (JSONObject.NULL.toString().equals(exposeTagInfo.text)) {
            exposeTagInfo.text = "";
        }
    }

    private static JSONObject toJsonFields(AdStyleInfo.ExposeTagInfo exposeTagInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // When the caller passes no object, a new one is created and returned.
            jsonObject = new JSONObject();
        }
        String text = exposeTagInfo.text;
        // Only non-empty text is written, so "" and null both leave the key out.
        if (text != null && !text.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), exposeTagInfo.text);
        }
        return jsonObject;
    }
}
