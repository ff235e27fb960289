/*
 * Reads and writes the two string fields, name and value, of a RangerDataItem through a
 * JSONObject. parseJson and toJson cast the model and call readFields or writeFields, which look
 * up their keys via StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.RangerData.RangerDataItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        readFields((RangerDataItem) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((RangerDataItem) jsonModel, jSONObject);
    }

    private static void readFields(RangerDataItem rangerDataItem, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        rangerDataItem.name = jSONObject.optString(StringDecoder.decode("", ""));
        // A value that reads as the text "null" is stored as an empty string, so name never holds
        // that text after a read.
        if (JSONObject.NULL.toString().equals(rangerDataItem.name)) {
            rangerDataItem.name = "";
        }
        rangerDataItem.value = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerDataItem.value)) {
            rangerDataItem.value = "";
        }
    }

    private static JSONObject writeFields(RangerDataItem rangerDataItem, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Null and empty strings are both left out, so an item with name "a" and an empty value
        // writes just one key.
        if (rangerDataItem.name != null && !rangerDataItem.name.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerDataItem.name);
        }
        if (rangerDataItem.value != null && !rangerDataItem.value.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerDataItem.value);
        }
        return jSONObject;
    }
}
