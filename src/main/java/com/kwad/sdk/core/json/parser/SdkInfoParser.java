/*
 * Maps SdkInfo's four string fields and three long fields to and from JSON. Strings read through
 * optString default to "" and have JSON null turned into ""; the longs fall back to a value parsed
 * from a decoded string when the key is absent or not numeric. On output, strings are written only
 * when non-empty, while the three longs are always written, zeros included. The public methods
 * cast the model and delegate to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.info.model.SdkInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SdkInfoParser implements JsonModelParser {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((SdkInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJsonFields((SdkInfo) jsonModel, jsonObject);
    }

    private static void parseFields(SdkInfo sdkInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString renders JSON null as "null"; that text is replaced with "".
        sdkInfo.sdkVersion = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sdkInfo.sdkVersion)) {
            sdkInfo.sdkVersion = "";
        }
        // The fallback is built by new Long on a decoded string; if that text is not a valid long
        // the constructor throws NumberFormatException, which leaves parseJson with sdkVersion
        // already set and the remaining fields untouched.
        sdkInfo.timestamp = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        sdkInfo.startTime = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        sdkInfo.endTime = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        sdkInfo.appName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sdkInfo.appName)) {
            sdkInfo.appName = "";
        }
        sdkInfo.appPackageName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sdkInfo.appPackageName)) {
            sdkInfo.appPackageName = "";
        }
        sdkInfo.appVersionName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sdkInfo.appVersionName)) {
            sdkInfo.appVersionName = "";
        }
    }

    private static JSONObject toJsonFields(SdkInfo sdkInfo, JSONObject jsonObject) {
        // Keys go into the caller's object if one is given, else a new one; that object is
        // returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String sdkVersion = sdkInfo.sdkVersion;
        // A null or empty sdkVersion writes no key, and parsing then yields "".
        if (sdkVersion != null && !sdkVersion.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInfo.sdkVersion);
        }
        // Unlike the strings, the three longs have no zero check, so a value of 0 is still written
        // as a key.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInfo.timestamp);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInfo.startTime);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInfo.endTime);
        String appName = sdkInfo.appName;
        // The app strings follow the same rule: blank values are left out and parse back as "".
        if (appName != null && !appName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInfo.appName);
        }
        String appPackageName = sdkInfo.appPackageName;
        if (appPackageName != null && !appPackageName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInfo.appPackageName);
        }
        String appVersionName = sdkInfo.appVersionName;
        if (appVersionName != null && !appVersionName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInfo.appVersionName);
        }
        return jsonObject;
    }
}
