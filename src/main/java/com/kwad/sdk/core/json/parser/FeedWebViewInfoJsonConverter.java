/*
 * Converts a FeedWebViewInfo, made of three strings, a long durationMs and an int timeType, to and
 * from JSON. The JsonParser2 methods cast the model and delegate to static helpers that share no
 * state. Reading defaults absent strings to "" and absent numbers to 0, and writing skips exactly
 * those values, so the two directions agree.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.feed.monitor.FeedWebViewInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedWebViewInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((FeedWebViewInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((FeedWebViewInfo) model, json);
    }

    /**
     * Returns without touching the model when json is null, so earlier field values stay.
     */
    private static void readFields(FeedWebViewInfo feedWebViewInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // optString returns "" for a missing key and "null" for a JSON null, which the check below
        // turns into "".
        feedWebViewInfo.event = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(feedWebViewInfo.event)) {
            feedWebViewInfo.event = "";
        }
        feedWebViewInfo.url = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(feedWebViewInfo.url)) {
            feedWebViewInfo.url = "";
        }
        feedWebViewInfo.sceneId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(feedWebViewInfo.sceneId)) {
            feedWebViewInfo.sceneId = "";
        }
        // optLong and optInt return 0 for a missing or non-numeric value.
        feedWebViewInfo.durationMs = json.optLong(StringDecoder.decode("", ""));
        feedWebViewInfo.timeType = json.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Builds a new object when json is null; otherwise keys are added to the given object, which
     * is also returned.
     */
    private static JSONObject writeFields(FeedWebViewInfo feedWebViewInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String event = feedWebViewInfo.event;
        if (event != null && !event.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedWebViewInfo.event);
        }
        String url = feedWebViewInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedWebViewInfo.url);
        }
        String sceneId = feedWebViewInfo.sceneId;
        if (sceneId != null && !sceneId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedWebViewInfo.sceneId);
        }
        // A durationMs of 250 is written, while 0 is left out and reads back as 0.
        if (feedWebViewInfo.durationMs != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedWebViewInfo.durationMs);
        }
        if (feedWebViewInfo.timeType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedWebViewInfo.timeType);
        }
        return json;
    }
}
