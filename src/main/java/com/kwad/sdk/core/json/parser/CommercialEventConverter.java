/*
 * Reads and writes the name and content strings of a CommercialEvent as keys of a JSONObject.
 * parseJson uses optString for each, so a missing key gives "", and a JSON null or the literal
 * "null" is also turned into "". toJson hands off to writeCommercialEvent, which writes into the
 * caller's object or a new one. It skips each string that is null or empty, so a parse of its
 * output gives the same two values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialEvent;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialEventConverter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        CommercialEvent commercialEvent = (CommercialEvent) jsonModel;
        // A null json leaves both fields unchanged.
        if (json != null) {
            commercialEvent.name = json.optString(StringDecoder.decode("", ""));
            // optString gives a JSON null as "null"; this maps it to "", the same value a missing
            // key produces.
            if (JSONObject.NULL.toString().equals(commercialEvent.name)) {
                commercialEvent.name = "";
            }
            commercialEvent.content = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(commercialEvent.content)) {
                commercialEvent.content = "";
            }
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeCommercialEvent((CommercialEvent) jsonModel, json);
    }

    /**
     * The two keys are written separately, so an event with only a name gives an object with one
     * key.
     */
    private static JSONObject writeCommercialEvent(CommercialEvent commercialEvent, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String name = commercialEvent.name;
        // An empty name is left out rather than written as "", which keeps the output small
        // without changing what a parse reads back.
        if (!(name == null || name.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), commercialEvent.name);
        }
        String content = commercialEvent.content;
        if (!(content == null || content.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), commercialEvent.content);
        }
        return json;
    }
}
