/*
 * Serialises a KeyValuePair that holds a string key and an int value. Parsing fills both from the
 * JSONObject using org.json defaults. Serialising writes each one only when the key is non-empty
 * or the value is non-zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.model.entry.KeyValuePair;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class KeyValueJsonParser implements JsonParser2 {
    private static void parseJson(KeyValuePair keyValuePair, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The JSON null text check below empties the key, so a parsed key is empty text rather
        // than null.
        keyValuePair.key = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(keyValuePair.key)) {
            keyValuePair.key = "";
        }
        keyValuePair.value = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(KeyValuePair keyValuePair, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (keyValuePair.key != null && !keyValuePair.key.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), keyValuePair.key);
        }
        // A value of 0 is dropped, and parsing a missing value gives 0 again, so the pair
        // round-trips. For example, a pair with a non-empty key and value 0 serialises to an
        // object with one entry.
        if (keyValuePair.value != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), keyValuePair.value);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((KeyValuePair) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((KeyValuePair) jsonModel, jsonObject);
    }
}
