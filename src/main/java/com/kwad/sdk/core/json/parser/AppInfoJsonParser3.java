/*
 * Converts an AppInfoModel to and from a flat JSONObject whose keys all come from
 * StringDecoder.decrypt. parseJson and toJson are the JsonParser2 entry points, and each casts the
 * generic JsonModel and hands it to a private static helper. Parsing reads every field with the
 * opt getters, so a missing or unconvertible key leaves 0, an empty string or false. A JSON null
 * read as text becomes an empty string. Building writes only fields that differ from those
 * defaults, so parsing the built object leaves each omitted field at the same default.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.AppInfoHandler.AppInfoModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppInfoJsonParser3 implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Throws ClassCastException if the model is not an AppInfoModel; a null model fails only
        // once a field is assigned, which a null source never reaches.
        parseAppInfo((AppInfoModel)jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Returns the passed object filled in, or a new one when null is passed; the model must be
        // non-null because its fields are read unconditionally.
        return buildAppInfo((AppInfoModel)jsonModel, jSONObject);
    }

    private static void parseAppInfo(AppInfoModel appInfoModel, JSONObject jSONObject) {
        // A null source leaves the model untouched rather than resetting its fields to defaults.
        if (jSONObject == null) {
            return;
        }
        // optInt gives 0 when the key is missing or not numeric, which is the same value
        // buildAppInfo skips.
        appInfoModel.type = jSONObject.optInt(StringDecoder.decrypt("", ""));
        // optString gives an empty string for a missing key but the text "null" for a JSON null
        // value, which the next check maps back to empty; a stored string "null" is emptied the
        // same way.
        appInfoModel.appName = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(appInfoModel.appName)) {
            appInfoModel.appName = "";
        }
        // The same null-to-empty rule as appName, repeated for every string field below.
        appInfoModel.packageName = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(appInfoModel.packageName)) {
            appInfoModel.packageName = "";
        }
        appInfoModel.version = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(appInfoModel.version)) {
            appInfoModel.version = "";
        }
        appInfoModel.versionCode = jSONObject.optInt(StringDecoder.decrypt("", ""));
        appInfoModel.size = jSONObject.optInt(StringDecoder.decrypt("", ""));
        appInfoModel.description = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(appInfoModel.description)) {
            appInfoModel.description = "";
        }
        appInfoModel.url = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(appInfoModel.url)) {
            appInfoModel.url = "";
        }
        appInfoModel.md5 = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(appInfoModel.md5)) {
            appInfoModel.md5 = "";
        }
        appInfoModel.icon = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(appInfoModel.icon)) {
            appInfoModel.icon = "";
        }
        appInfoModel.title = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(appInfoModel.title)) {
            appInfoModel.title = "";
        }
        appInfoModel.appId = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(appInfoModel.appId)) {
            appInfoModel.appId = "";
        }
        appInfoModel.developer = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(appInfoModel.developer)) {
            appInfoModel.developer = "";
        }
        // optBoolean gives false when the key is absent, the same value buildAppInfo leaves out.
        appInfoModel.hasPermissions = jSONObject.optBoolean(StringDecoder.decrypt("", ""));
        appInfoModel.hasPrivacy = jSONObject.optBoolean(StringDecoder.decrypt("", ""));
        appInfoModel.hasAppIntro = jSONObject.optBoolean(StringDecoder.decrypt("", ""));
    }

    private static JSONObject buildAppInfo(AppInfoModel appInfoModel, JSONObject jSONObject) {
        // A caller may pass an existing object to have these keys added to it; otherwise a fresh
        // one is returned.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Zero is treated as unset and omitted; a reader using optInt gets 0 back anyway.
        if (appInfoModel.type != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.type);
        }
        // Both null and empty strings are omitted, so a null field comes back as an empty string
        // after a round trip.
        if (appInfoModel.appName != null && !appInfoModel.appName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.appName);
        }
        if (appInfoModel.packageName != null && !appInfoModel.packageName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.packageName);
        }
        if (appInfoModel.version != null && !appInfoModel.version.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.version);
        }
        if (appInfoModel.versionCode != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.versionCode);
        }
        if (appInfoModel.size != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.size);
        }
        if (appInfoModel.description != null && !appInfoModel.description.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.description);
        }
        if (appInfoModel.url != null && !appInfoModel.url.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.url);
        }
        if (appInfoModel.md5 != null && !appInfoModel.md5.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.md5);
        }
        if (appInfoModel.icon != null && !appInfoModel.icon.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.icon);
        }
        if (appInfoModel.title != null && !appInfoModel.title.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.title);
        }
        if (appInfoModel.appId != null && !appInfoModel.appId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.appId);
        }
        if (appInfoModel.developer != null && !appInfoModel.developer.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.developer);
        }
        // Only true flags are written, since false is what optBoolean returns for an absent key.
        if (appInfoModel.hasPermissions) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.hasPermissions);
        }
        if (appInfoModel.hasPrivacy) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.hasPrivacy);
        }
        if (appInfoModel.hasAppIntro) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), appInfoModel.hasAppIntro);
        }
        return jSONObject;
    }
}
