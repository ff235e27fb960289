/*
 * Maps the single content string of CommercialData to and from a JSONObject. parseJson reads it
 * with optString and turns a JSON null, which optString gives as "null", into "". toJson fills the
 * given object, or a new one when it is null, and leaves the key out when content is null or
 * empty. A later parse reads that missing key as "" again.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialData;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialDataConverter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast fails for any other model type, even before json is checked.
        CommercialData commercialData = (CommercialData) jsonModel;
        // With a null json the existing content is kept, not cleared.
        if (json != null) {
            commercialData.content = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(commercialData.content)) {
                commercialData.content = "";
            }
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeCommercialData((CommercialData) jsonModel, json);
    }

    /**
     * Returns the same object it was given, so callers can build one JSONObject across several
     * converters.
     */
    private static JSONObject writeCommercialData(CommercialData commercialData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String content = commercialData.content;
        if (!(content == null || content.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), commercialData.content);
        }
        return json;
    }
}
