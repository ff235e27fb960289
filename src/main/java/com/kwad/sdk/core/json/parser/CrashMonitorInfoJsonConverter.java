/*
 * Converts a CrashMonitorInfo to and from a JSONObject, with seven string fields each stored under
 * a key from StringDecoder.decode. parseJson and toJson only cast the model and hand it to the
 * private static readFields and writeFields, which share no state, so one converter can serve any
 * number of models. The two directions mirror each other: a missing key reads back as "", and a
 * null or empty field is left out on write, so such fields come back as "" after a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.model.CrashMonitorInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CrashMonitorInfoJsonConverter implements JsonParser2 {
    /**
     * The cast throws ClassCastException for a model of another type; a null json leaves the model
     * untouched.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((CrashMonitorInfo) model, json);
    }

    /**
     * Returns the json passed in with fields added, or a new object when json is null.
     */
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((CrashMonitorInfo) model, json);
    }

    private static void readFields(CrashMonitorInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        // optString yields "" for a missing key and the text "null" for a JSON null, which the
        // check below turns into ""; a stored string "null" is read as "" too.
        info.appId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.appId)) {
            info.appId = "";
        }
        info.tag = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.tag)) {
            info.tag = "";
        }
        info.key = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.key)) {
            info.key = "";
        }
        info.value = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.value)) {
            info.value = "";
        }
        info.message = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.message)) {
            info.message = "";
        }
        info.detail = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.detail)) {
            info.detail = "";
        }
        info.extra = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.extra)) {
            info.extra = "";
        }
    }

    /**
     * Keys are only added, never removed, so keys already in a passed-in json stay unless a
     * non-empty field overwrites them.
     */
    private static JSONObject writeFields(CrashMonitorInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String appId = info.appId;
        if (appId != null && !appId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.appId);
        }
        String tag = info.tag;
        if (tag != null && !tag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.tag);
        }
        String key = info.key;
        if (key != null && !key.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.key);
        }
        String value = info.value;
        if (value != null && !value.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.value);
        }
        String message = info.message;
        if (message != null && !message.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.message);
        }
        String detail = info.detail;
        if (detail != null && !detail.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.detail);
        }
        String extra = info.extra;
        if (extra != null && !extra.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.extra);
        }
        return json;
    }
}
