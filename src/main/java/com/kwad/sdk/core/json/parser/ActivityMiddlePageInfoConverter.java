/*
 * Converts an AdMatrixInfo.ActivityMiddlePageInfo to and from a JSONObject, carrying only its
 * showHeaderBar flag. Each public JsonParser2 method casts the generic JsonModel and hands it to a
 * private static overload, so passing any other model type throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActivityMiddlePageInfoConverter implements JsonParser2 {
    @Override
    public final void parseFromJson(JsonModel targetModel, JSONObject jsonObject) {
        parseFromJson((AdMatrixInfo.ActivityMiddlePageInfo) targetModel, jsonObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel targetModel, JSONObject jsonObject) {
        AdMatrixInfo.ActivityMiddlePageInfo activityMiddlePageInfo = (AdMatrixInfo.ActivityMiddlePageInfo) targetModel;
        return writeToJson(activityMiddlePageInfo, jsonObject);
    }

    private static void parseFromJson(AdMatrixInfo.ActivityMiddlePageInfo activityMiddlePageInfo, JSONObject json) {
        if (json == null) {
            return;
        }

        // optBoolean yields false when the key is absent or not a boolean, so a missing entry
        // resets the flag instead of keeping its earlier value.
        activityMiddlePageInfo.showHeaderBar = json.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson(AdMatrixInfo.ActivityMiddlePageInfo activityMiddlePageInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        // Only true is written; false is left out because parsing an absent key already gives
        // false.
        if (activityMiddlePageInfo.showHeaderBar) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), activityMiddlePageInfo.showHeaderBar);
        }

        return json;
    }
}
