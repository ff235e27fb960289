/*
 * Converts a RangerConfig tree to a JSONObject and back. The five string fields follow the same
 * rule as the other converters: null and "" are dropped on write, and missing or "null" text
 * becomes "" on read. stringList is read from an array of strings, and childConfigs is built by
 * creating a new RangerConfig for each array element and calling its own parseJson, so the nesting
 * depth follows the input. Unlike the strings, both lists are always handed to JsonUtils.putValue
 * on write.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.config.model.RangerConfig;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerConfigConverter implements JsonParser2 {
    @Override
    public final void parseFromJson(JsonModel targetModel, JSONObject jsonObject) {
        parseFromJson((RangerConfig) targetModel, jsonObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel targetModel, JSONObject jsonObject) {
        RangerConfig rangerConfig = (RangerConfig) targetModel;
        return writeToJson(rangerConfig, jsonObject);
    }

    private static void parseFromJson(RangerConfig rangerConfig, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        rangerConfig.configName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerConfig.configName)) {
            rangerConfig.configName = "";
        }
        rangerConfig.configType = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerConfig.configType)) {
            rangerConfig.configType = "";
        }
        rangerConfig.configVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerConfig.configVersion)) {
            rangerConfig.configVersion = "";
        }
        // The list is replaced before reading, so earlier contents are dropped and a missing array
        // leaves an empty list rather than null.
        rangerConfig.stringList = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // The array must hold only strings; a number, object or JSON null element makes
                // this cast throw ClassCastException.
                rangerConfig.stringList.add((String) optJSONArray.opt(i));
            }
        }
        rangerConfig.fieldName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerConfig.fieldName)) {
            rangerConfig.fieldName = "";
        }
        rangerConfig.className = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerConfig.className)) {
            rangerConfig.className = "";
        }
        // A fresh list again, so re-parsing never appends to children from an earlier call.
        rangerConfig.childConfigs = new ArrayList();
        JSONArray optJSONArray2 = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray2 != null) {
            for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                RangerConfig rangerConfig2 = new RangerConfig();
                // optJSONObject yields null for a non-object element, yet a child is still created
                // and added for that index.
                rangerConfig2.parseJson(optJSONArray2.optJSONObject(i2));
                rangerConfig.childConfigs.add(rangerConfig2);
            }
        }
    }

    /**
     * With null a fresh object is created; otherwise entries are added into the given object.
     */
    private static JSONObject writeToJson(RangerConfig rangerConfig, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (rangerConfig.configName != null && !rangerConfig.configName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerConfig.configName);
        }
        if (rangerConfig.configType != null && !rangerConfig.configType.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerConfig.configType);
        }
        if (rangerConfig.configVersion != null && !rangerConfig.configVersion.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerConfig.configVersion);
        }
        // Unlike the string fields, stringList is written with no null or empty check.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerConfig.stringList);
        if (rangerConfig.fieldName != null && !rangerConfig.fieldName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerConfig.fieldName);
        }
        if (rangerConfig.className != null && !rangerConfig.className.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerConfig.className);
        }
        // childConfigs is also written unconditionally, leaving the child conversion to
        // JsonUtils.putValue.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerConfig.childConfigs);
        return jSONObject;
    }
}
