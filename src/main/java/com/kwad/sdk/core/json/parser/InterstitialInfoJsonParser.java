/*
 * Reads and writes the recordTime, showCount and limitCount fields of an InterstitialInfo through
 * JsonParser2. parseJson and toJson cast the model and delegate to readFields and writeFields.
 * Each field has its own StringDecoder.decode key, used the same way in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.interstitial.model.InterstitialInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((InterstitialInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((InterstitialInfo) model, json);
    }

    private static void readFields(InterstitialInfo model, JSONObject json) {
        if (json == null) return;
        // A null json leaves the model unchanged. Otherwise a missing or unconvertible key gives 0
        // from optLong and optInt, so absent fields are reset to 0.
        model.recordTime = json.optLong(StringDecoder.decode("", ""));
        model.showCount = json.optInt(StringDecoder.decode("", ""));
        model.limitCount = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(InterstitialInfo model, JSONObject json) {
        // When a json object is passed in, the fields are added to it and that same object is
        // returned. Zero values are not written: showCount 0 with limitCount 3 yields only the
        // limitCount key.
        if (json == null) json = new JSONObject();
        if (model.recordTime != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.recordTime);
        if (model.showCount != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.showCount);
        if (model.limitCount != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.limitCount);
        return json;
    }

}
