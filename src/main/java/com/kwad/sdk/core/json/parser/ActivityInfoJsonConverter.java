/*
 * Converts an ActivityInfo to and from a JSONObject, holding two numeric fields under keys
 * produced by StringDecoder.decode. parseJson and toJson cast the generic JsonModel and delegate
 * to the private static helpers, so passing any other model type throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActivityInfoJsonConverter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readActivityInfo((ActivityInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeActivityInfo((ActivityInfo) jsonModel, jsonObject);
    }

    private static void readActivityInfo(ActivityInfo activityInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 for a missing or non-numeric key, so a read from a non-null object
        // overwrites both fields instead of keeping their old values.
        activityInfo.actTypeId = jsonObject.optInt(StringDecoder.decode("", ""));
        activityInfo.sceneTypeId = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeActivityInfo(ActivityInfo activityInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero is skipped on write, and a missing key reads back as 0, so the round trip still
        // restores it.
        if (activityInfo.actTypeId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), activityInfo.actTypeId);
        }
        if (activityInfo.sceneTypeId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), activityInfo.sceneTypeId);
        }
        return jsonObject;
    }
}
