/*
 * Reads and writes the minValue and maxValue of a KeyConfigItem.Range through a JSONObject, with
 * parseJson and toJson casting the JsonModel and delegating to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.config.item.KeyConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ConfigPairJsonParser implements JsonParser2 {
    private static void parseFrom(KeyConfigItem.Range range, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each fallback is built on every call by parsing a decoded string with new Integer and is
        // used when the key is missing or not numeric; a string that does not parse throws
        // NumberFormatException.
        range.minValue = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        range.maxValue = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeTo(KeyConfigItem.Range range, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Both bounds are always written, even 0, so a bound of 0 round-trips as 0 instead of
        // reverting to the fallback.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), range.minValue);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), range.maxValue);
        return jsonObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFrom((KeyConfigItem.Range) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTo((KeyConfigItem.Range) jsonModel, jsonObject);
    }
}
