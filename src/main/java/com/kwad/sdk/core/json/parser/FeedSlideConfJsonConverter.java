/*
 * Reads and writes the two int bounds of a FeedSlideConf through stateless static helpers; in both
 * directions 0 means the bound is absent.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.FeedSlideConf;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedSlideConfJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((FeedSlideConf) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((FeedSlideConf) model, json);
    }

    private static void readFields(FeedSlideConf feedSlideConf, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric value, and the bounds are not checked
        // against each other, so minRange may end up above maxRange.
        feedSlideConf.maxRange = json.optInt(StringDecoder.decode("", ""));
        feedSlideConf.minRange = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(FeedSlideConf feedSlideConf, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Skips a zero bound: maxRange 10 with minRange 0 writes one key, and reading it back sets
        // minRange to 0 again.
        int maxRange = feedSlideConf.maxRange;
        if (maxRange != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), maxRange);
        }
        int minRange = feedSlideConf.minRange;
        if (minRange != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), minRange);
        }
        return json;
    }
}
