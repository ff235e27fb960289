/*
 * Maps the six string fields, two int fields and one boolean of an ApkInfo between the model and a
 * JSONObject. Both public methods cast the JsonModel to ApkInfo and delegate to private static
 * overloads. Parsing overwrites every field, turning missing keys into "", 0 or false, while
 * writing adds only values that differ from those defaults. A round trip therefore gives back the
 * same model, provided each field's read and write use the same decoded key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.scene.model.ApkInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ApkInfoConverter implements JsonParser2 {
    @Override
    public final void parseFromJson(JsonModel targetModel, JSONObject jsonObject) {
        parseFromJson((ApkInfo) targetModel, jsonObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel targetModel, JSONObject jsonObject) {
        ApkInfo apkInfo = (ApkInfo) targetModel;
        return writeToJson(apkInfo, jsonObject);
    }

    /**
     * A null object returns at once and leaves every field as it was, unlike a present but empty
     * object, which resets them all.
     */
    private static void parseFromJson(ApkInfo apkInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optString returns "" for a missing key but the text "null" for a JSON null, so this
        // check makes both cases read as ""; a real string "null" is cleared too.
        apkInfo.apkUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apkInfo.apkUrl)) {
            apkInfo.apkUrl = "";
        }
        apkInfo.appName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apkInfo.appName)) {
            apkInfo.appName = "";
        }
        apkInfo.md5 = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apkInfo.md5)) {
            apkInfo.md5 = "";
        }
        apkInfo.packageUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apkInfo.packageUrl)) {
            apkInfo.packageUrl = "";
        }
        apkInfo.version = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apkInfo.version)) {
            apkInfo.version = "";
        }
        apkInfo.iconUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(apkInfo.iconUrl)) {
            apkInfo.iconUrl = "";
        }
        // optInt gives 0 when the key is missing or not numeric, which is the value writeToJson
        // leaves out.
        apkInfo.loadType = jSONObject.optInt(StringDecoder.decode("", ""));
        apkInfo.packageType = jSONObject.optInt(StringDecoder.decode("", ""));
        apkInfo.isDownloaded = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * With null a fresh object is created; otherwise entries are added into the caller's object,
     * which is then returned.
     */
    private static JSONObject writeToJson(ApkInfo apkInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Null and empty strings are omitted, so an apkUrl of "" writes nothing and parses back as
        // "".
        if (apkInfo.apkUrl != null && !apkInfo.apkUrl.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), apkInfo.apkUrl);
        }
        if (apkInfo.appName != null && !apkInfo.appName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), apkInfo.appName);
        }
        if (apkInfo.md5 != null && !apkInfo.md5.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), apkInfo.md5);
        }
        if (apkInfo.packageUrl != null && !apkInfo.packageUrl.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), apkInfo.packageUrl);
        }
        if (apkInfo.version != null && !apkInfo.version.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), apkInfo.version);
        }
        if (apkInfo.iconUrl != null && !apkInfo.iconUrl.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), apkInfo.iconUrl);
        }
        // Zero ints are skipped; a loadType of 2 writes one entry, a loadType of 0 writes none.
        if (apkInfo.loadType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), apkInfo.loadType);
        }
        if (apkInfo.packageType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), apkInfo.packageType);
        }
        // Only a true flag is written, matching the false that parsing gives for an absent key.
        if (apkInfo.isDownloaded) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), apkInfo.isDownloaded);
        }
        return jSONObject;
    }
}
