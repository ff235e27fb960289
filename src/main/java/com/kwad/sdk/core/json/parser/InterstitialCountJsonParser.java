/*
 * Maps an InterstitialCount's showTime and showCount to and from a JSONObject; the JsonParser2
 * methods cast the model and delegate to static helpers that read with zero defaults and write
 * only non-zero values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.interstitial.showcount.InterstitialCount;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialCountJsonParser implements JsonParser2 {
    private static void parseFrom(InterstitialCount interstitialCount, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optLong and optInt return 0 for a missing key, so parsing an empty object resets both
        // fields to 0.
        interstitialCount.showTime = jsonObject.optLong(StringDecoder.decode("", ""));
        interstitialCount.showCount = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeTo(InterstitialCount interstitialCount, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Skipping zeros still round-trips because an absent key parses back as 0; showTime 0 with
        // showCount 2 writes only the count.
        long j = interstitialCount.showTime;
        if (j != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), j);
        }
        int i = interstitialCount.showCount;
        if (i != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), i);
        }
        return jsonObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFrom((InterstitialCount) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTo((InterstitialCount) jsonModel, jsonObject);
    }
}
