/*
 * Converts a CrashInfo between its fields and a JSONObject: three string lists plus a numeric
 * time. The public JsonParser2 methods cast the JsonModel and delegate to private static helpers.
 * Unlike the string-only adapters, writing puts every field unconditionally, even when a list is
 * empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.CrashInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CrashInfoJsonAdapter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel target, JSONObject jsonObject) {
        parseFromJson((CrashInfo) target, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel target, JSONObject jsonObject) {
        return toJson((CrashInfo) target, jsonObject);
    }

    private static void parseFromJson(CrashInfo crashInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each list is replaced by a new one before reading, so after parsing it is never null and
        // holds nothing from an earlier parse. A missing array leaves the list empty.
        crashInfo.tags = new ArrayList<>();
        JSONArray tagsArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (tagsArray != null) {
            for (int i = 0; i < tagsArray.length(); i++) {
                // The result of opt is cast straight to String, so every element must be a JSON
                // string; any other element type throws ClassCastException.
                String tagsElement = (String) tagsArray.opt(i);
                crashInfo.tags.add(tagsElement);
            }
        }
        crashInfo.keys = new ArrayList<>();
        JSONArray keysArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (keysArray != null) {
            for (int i = 0; i < keysArray.length(); i++) {
                String keysElement = (String) keysArray.opt(i);
                crashInfo.keys.add(keysElement);
            }
        }
        crashInfo.values = new ArrayList<>();
        JSONArray valuesArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (valuesArray != null) {
            for (int i = 0; i < valuesArray.length(); i++) {
                String valuesElement = (String) valuesArray.opt(i);
                crashInfo.values.add(valuesElement);
            }
        }
        // optDouble returns the fallback when the key is missing or not numeric. That fallback is
        // parsed from a decoded string by the Double constructor on every call.
        crashInfo.time = jsonObject.optDouble(StringDecoder.decode("", ""), new Double(StringDecoder.decode("", "")));
    }

    private static JSONObject toJson(CrashInfo crashInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // All four fields are written without emptiness checks, so an empty tags list still
        // produces a key, unlike the skip-on-default rule of the other adapters.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.tags);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.keys);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.values);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.time);
        return jsonObject;
    }
}
