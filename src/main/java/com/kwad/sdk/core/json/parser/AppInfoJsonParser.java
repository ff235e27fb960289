/*
 * Converts a DeviceInfoHandler.DeviceInfo2 model to and from a JSONObject, covering SDK, app,
 * device, screen and identifier fields. The two JsonParser2 entry points cast the generic
 * JsonModel and delegate to the private static fromJson and toJson, which share no state. Reading
 * copies each key into its field with the org.json opt getters and turns a JSON null into an empty
 * string. Writing emits only fields that differ from those read defaults, so skipped fields read
 * back as "", 0 or false. Every key comes from a StringDecoder.decode call.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.handler.DeviceInfoHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppInfoJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast makes this parser usable only with DeviceInfo2 models; any other JsonModel
        // raises ClassCastException here before any field is read.
        fromJson((DeviceInfoHandler.DeviceInfo2) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Same cast as parseJson; the result is whatever the private toJson fills, either the
        // object passed in or a new one when that is null.
        return toJson((DeviceInfoHandler.DeviceInfo2) jsonModel, jSONObject);
    }

    private static void fromJson(DeviceInfoHandler.DeviceInfo2 deviceInfo2, JSONObject jSONObject) {
        // A null source leaves every field of the model as it was rather than resetting the fields
        // to defaults.
        if (jSONObject == null) {
            return;
        }
        // optString yields "" for a missing key and the string form of a non-string value, so a
        // number stored under this key arrives as its text.
        deviceInfo2.sdkVersion = jSONObject.optString(StringDecoder.decode("", ""));
        // A JSON null comes back from optString as the text "null"; this check turns it into "",
        // and it equally clears a real string value of "null". The same check follows every string
        // field below.
        if (JSONObject.NULL.toString().equals(deviceInfo2.sdkVersion)) {
            deviceInfo2.sdkVersion = "";
        }
        // optInt gives 0 for a missing key or a value it can't convert to a number, so a 0 here
        // can't be told apart from absence; toJson matches this by omitting zeros.
        deviceInfo2.sdkVersionCode = jSONObject.optInt(StringDecoder.decode("", ""));
        deviceInfo2.deviceType = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.deviceType)) {
            deviceInfo2.deviceType = "";
        }
        deviceInfo2.apiVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.apiVersion)) {
            deviceInfo2.apiVersion = "";
        }
        deviceInfo2.apiVersionCode = jSONObject.optInt(StringDecoder.decode("", ""));
        deviceInfo2.clientType = jSONObject.optInt(StringDecoder.decode("", ""));
        deviceInfo2.appVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.appVersion)) {
            deviceInfo2.appVersion = "";
        }
        deviceInfo2.appName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.appName)) {
            deviceInfo2.appName = "";
        }
        deviceInfo2.appId = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.appId)) {
            deviceInfo2.appId = "";
        }
        deviceInfo2.channel = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.channel)) {
            deviceInfo2.channel = "";
        }
        deviceInfo2.uniqueId = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.uniqueId)) {
            deviceInfo2.uniqueId = "";
        }
        deviceInfo2.pluginVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.pluginVersion)) {
            deviceInfo2.pluginVersion = "";
        }
        deviceInfo2.networkType = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.networkType)) {
            deviceInfo2.networkType = "";
        }
        deviceInfo2.romVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.romVersion)) {
            deviceInfo2.romVersion = "";
        }
        deviceInfo2.model = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.model)) {
            deviceInfo2.model = "";
        }
        deviceInfo2.brand = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.brand)) {
            deviceInfo2.brand = "";
        }
        deviceInfo2.platformId = jSONObject.optInt(StringDecoder.decode("", ""));
        deviceInfo2.osVersion = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.osVersion)) {
            deviceInfo2.osVersion = "";
        }
        deviceInfo2.cpuCount = jSONObject.optInt(StringDecoder.decode("", ""));
        deviceInfo2.language = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.language)) {
            deviceInfo2.language = "";
        }
        deviceInfo2.locale = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.locale)) {
            deviceInfo2.locale = "";
        }
        deviceInfo2.deviceId = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.deviceId)) {
            deviceInfo2.deviceId = "";
        }
        // optBoolean defaults to false, which matches toJson writing this key only when the flag
        // is true.
        deviceInfo2.isExternal = jSONObject.optBoolean(StringDecoder.decode("", ""));
        deviceInfo2.screenWidth = jSONObject.optInt(StringDecoder.decode("", ""));
        deviceInfo2.screenHeight = jSONObject.optInt(StringDecoder.decode("", ""));
        // The identifier fields follow the same string rule, so a missing identifier arrives as ""
        // and never as null.
        deviceInfo2.imei = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.imei)) {
            deviceInfo2.imei = "";
        }
        deviceInfo2.oaid = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.oaid)) {
            deviceInfo2.oaid = "";
        }
        deviceInfo2.androidId = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.androidId)) {
            deviceInfo2.androidId = "";
        }
        deviceInfo2.serialNumber = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.serialNumber)) {
            deviceInfo2.serialNumber = "";
        }
        deviceInfo2.statusBarHeight = jSONObject.optInt(StringDecoder.decode("", ""));
        deviceInfo2.closeButtonSize = jSONObject.optInt(StringDecoder.decode("", ""));
        deviceInfo2.osName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deviceInfo2.osName)) {
            deviceInfo2.osName = "";
        }
    }

    private static JSONObject toJson(DeviceInfoHandler.DeviceInfo2 deviceInfo2, JSONObject jSONObject) {
        // With a null target a fresh object is built. Otherwise keys are added to the caller's
        // object, and for any field skipped below, whatever that object already held under the key
        // is kept.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Strings are written only when non-null and non-empty. Example: an sdkVersion of "" is
        // skipped, and a later fromJson on the result sets it back to "" through optString's
        // default. A null sdkVersion is skipped too, but it reads back as "", not null.
        String sdkVersion = deviceInfo2.sdkVersion;
        if (sdkVersion != null && !sdkVersion.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.sdkVersion);
        }
        // Numbers are written only when non-zero. Example: an sdkVersionCode of 0 produces no key,
        // and optInt's 0 default restores it on read; a negative code such as -1 is still written.
        if (deviceInfo2.sdkVersionCode != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.sdkVersionCode);
        }
        String deviceType = deviceInfo2.deviceType;
        if (deviceType != null && !deviceType.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.deviceType);
        }
        String apiVersion = deviceInfo2.apiVersion;
        if (apiVersion != null && !apiVersion.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.apiVersion);
        }
        // apiVersionCode and clientType follow the same zero rule, so a model with both at 0 adds
        // neither key.
        if (deviceInfo2.apiVersionCode != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.apiVersionCode);
        }
        if (deviceInfo2.clientType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.clientType);
        }
        String appVersion = deviceInfo2.appVersion;
        if (appVersion != null && !appVersion.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.appVersion);
        }
        String appName = deviceInfo2.appName;
        if (appName != null && !appName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.appName);
        }
        String appId = deviceInfo2.appId;
        if (appId != null && !appId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.appId);
        }
        String channel = deviceInfo2.channel;
        if (channel != null && !channel.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.channel);
        }
        String uniqueId = deviceInfo2.uniqueId;
        if (uniqueId != null && !uniqueId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.uniqueId);
        }
        String pluginVersion = deviceInfo2.pluginVersion;
        if (pluginVersion != null && !pluginVersion.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.pluginVersion);
        }
        String networkType = deviceInfo2.networkType;
        if (networkType != null && !networkType.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.networkType);
        }
        String romVersion = deviceInfo2.romVersion;
        if (romVersion != null && !romVersion.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.romVersion);
        }
        String model = deviceInfo2.model;
        if (model != null && !model.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.model);
        }
        String brand = deviceInfo2.brand;
        if (brand != null && !brand.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.brand);
        }
        // platformId, like the other ints, is omitted at 0, so an explicit 0 can't be sent apart
        // from an absent key.
        if (deviceInfo2.platformId != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.platformId);
        }
        String osVersion = deviceInfo2.osVersion;
        if (osVersion != null && !osVersion.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.osVersion);
        }
        if (deviceInfo2.cpuCount != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.cpuCount);
        }
        String language = deviceInfo2.language;
        if (language != null && !language.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.language);
        }
        String locale = deviceInfo2.locale;
        if (locale != null && !locale.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.locale);
        }
        String deviceId = deviceInfo2.deviceId;
        if (deviceId != null && !deviceId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.deviceId);
        }
        // Only true is written. Because false is the optBoolean default, leaving the key out still
        // reads back as false for this flag.
        if (deviceInfo2.isExternal) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.isExternal);
        }
        if (deviceInfo2.screenWidth != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.screenWidth);
        }
        if (deviceInfo2.screenHeight != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.screenHeight);
        }
        // Identifier strings get the same null-or-empty skip, so an identifier held as "" or null
        // adds no key at all.
        String imei = deviceInfo2.imei;
        if (imei != null && !imei.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.imei);
        }
        String oaid = deviceInfo2.oaid;
        if (oaid != null && !oaid.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.oaid);
        }
        String androidId = deviceInfo2.androidId;
        if (androidId != null && !androidId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.androidId);
        }
        String serialNumber = deviceInfo2.serialNumber;
        if (serialNumber != null && !serialNumber.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.serialNumber);
        }
        // statusBarHeight and closeButtonSize are left out at 0, like the other ints.
        if (deviceInfo2.statusBarHeight != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.statusBarHeight);
        }
        if (deviceInfo2.closeButtonSize != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.closeButtonSize);
        }
        String osName = deviceInfo2.osName;
        if (osName != null && !osName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.osName);
        }
        // When the caller passed an object, that same object is returned, so such callers may
        // ignore the return value.
        return jSONObject;
    }
}
