/*
 * Maps a KGeoInfo's latitude, longitude, range and rate to and from a JSONObject for JsonParser2.
 * parseJson and toJson cast the model and call readFields or writeFields, which share one
 * StringDecoder.decode key per field.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.kgeo.KGeoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class KGeoInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((KGeoInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((KGeoInfo) model, json);
    }

    private static void readFields(KGeoInfo model, JSONObject json) {
        if (json == null) return;
        // optDouble returns NaN, not 0, for a missing or non-numeric key. Since NaN != 0.0 is
        // true, writeFields would then pass NaN on to JsonUtils.putValue.
        model.latitude = json.optDouble(StringDecoder.decode("", ""));
        model.longitude = json.optDouble(StringDecoder.decode("", ""));
        model.range = json.optInt(StringDecoder.decode("", ""));
        model.rate = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(KGeoInfo model, JSONObject json) {
        if (json == null) json = new JSONObject();
        // A coordinate of exactly 0.0 is left out, and so is -0.0, which compares equal to it.
        // range and rate are dropped at 0.
        if (model.latitude != 0.0D) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.latitude);
        if (model.longitude != 0.0D) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.longitude);
        if (model.range != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.range);
        if (model.rate != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.rate);
        return json;
    }

}
