/*
 * Converts an InterstitialAdStats timestamp and count between the model and a JSONObject,
 * following the same read-with-zero-defaults and skip-zero write pattern as AdStatsJsonParser.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.interstitial.adstats.InterstitialAdStats;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialAdStatsJsonParser implements JsonParser2 {
    /**
     * Returns early on null JSON; otherwise an absent or non-numeric key sets the field to 0,
     * overwriting any previous value.
     */
    private static void parseFrom(InterstitialAdStats interstitialAdStats, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        interstitialAdStats.timestamp = jsonObject.optLong(StringDecoder.decode("", ""));
        interstitialAdStats.count = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * With no target object a new one is created; otherwise keys are added to the caller's object
     * and that same instance is returned.
     */
    private static JSONObject writeTo(InterstitialAdStats interstitialAdStats, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A zero timestamp or count is not written, so timestamp 0 with count 3 produces an object
        // holding only the count key.
        long j = interstitialAdStats.timestamp;
        if (j != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), j);
        }
        int i = interstitialAdStats.count;
        if (i != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), i);
        }
        return jsonObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFrom((InterstitialAdStats) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTo((InterstitialAdStats) jsonModel, jsonObject);
    }
}
