/*
 * Copies an AdStats timestamp and count between the model's fields and a JSONObject, reading with
 * optLong and optInt and writing only non-zero values. The JsonParser2 methods cast the JsonModel
 * and delegate to the static helpers, so a model of another type raises ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.stats.ad.model.AdStats;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdStatsJsonParser implements JsonParser2 {
    /**
     * A null object leaves the model untouched; a missing or non-numeric key reads as 0, which
     * matches what writeTo leaves out.
     */
    private static void parseFrom(AdStats adStats, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        adStats.timestamp = jsonObject.optLong(StringDecoder.decode("", ""));
        adStats.count = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeTo(AdStats adStats, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero values are skipped, so a model with timestamp 0 and count 0 yields an empty object.
        long j = adStats.timestamp;
        if (j != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), j);
        }
        int i = adStats.count;
        if (i != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), i);
        }
        return jsonObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFrom((AdStats) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTo((AdStats) jsonModel, jsonObject);
    }
}
