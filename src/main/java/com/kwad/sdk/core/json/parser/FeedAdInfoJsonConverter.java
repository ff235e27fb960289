/*
 * Reads and writes an AdStyleInfo.FeedAdInfo, holding a template configuration string and a double
 * height ratio, through stateless static helpers behind the JsonParser2 methods.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedAdInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((AdStyleInfo.FeedAdInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((AdStyleInfo.FeedAdInfo) model, json);
    }

    private static void readFields(AdStyleInfo.FeedAdInfo feedAdInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        feedAdInfo.templateConfig = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(feedAdInfo.templateConfig)) {
            feedAdInfo.templateConfig = "";
        }
        // optDouble returns NaN, not 0, when the key is missing or the value is not numeric.
        feedAdInfo.heightRatio = json.optDouble(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(AdStyleInfo.FeedAdInfo feedAdInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String templateConfig = feedAdInfo.templateConfig;
        if (templateConfig != null && !templateConfig.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedAdInfo.templateConfig);
        }
        // Only an exact 0.0 is left out; since a missing key reads back as NaN, 0.0 is the one
        // ratio that does not survive a write-then-read round trip, while 1.5 does.
        if (feedAdInfo.heightRatio != 0.0d) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedAdInfo.heightRatio);
        }
        return json;
    }
}
