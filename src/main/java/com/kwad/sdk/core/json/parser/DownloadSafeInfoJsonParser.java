/*
 * Serializes an AdInfo.DownloadSafeInfo to and from a JSONObject, using keys returned by
 * StringDecoder.decode. It covers string fields, the long packageSize, several boolean switches
 * and a nested ComplianceInfo. The nested object is read by that model's own parseJson and written
 * through JsonUtils.putJsonModel. Most fields are left out when they hold their default. The two
 * booleans that read with a decoded default are written every time, so a round trip cannot turn a
 * stored false into that default.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadSafeInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonobject) {
        // Throws ClassCastException if the model is not an AdInfo.DownloadSafeInfo.
        readInfo((AdInfo.DownloadSafeInfo)object, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonobject) {
        return writeInfo((AdInfo.DownloadSafeInfo)object, jsonobject);
    }

    /**
     * A null object returns before anything is changed, so complianceInfo keeps its earlier
     * instance too.
     */
    private static void readInfo(AdInfo.DownloadSafeInfo downloadsafeinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // A JSON null read as the text "null", or a real "null" string, becomes "". The same check
        // is repeated for every string field below.
        downloadsafeinfo.permissionInfo = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.permissionInfo)) {
            downloadsafeinfo.permissionInfo = "";
        }
        downloadsafeinfo.appName = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.appName)) {
            downloadsafeinfo.appName = "";
        }
        downloadsafeinfo.corporationName = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.corporationName)) {
            downloadsafeinfo.corporationName = "";
        }
        // optLong gives 0 for a missing or non-numeric packageSize.
        downloadsafeinfo.packageSize = jsonobject.optLong(StringDecoder.decode("", ""));
        downloadsafeinfo.appVersion = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.appVersion)) {
            downloadsafeinfo.appVersion = "";
        }
        downloadsafeinfo.appPrivacyUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.appPrivacyUrl)) {
            downloadsafeinfo.appPrivacyUrl = "";
        }
        downloadsafeinfo.appPermissionInfoUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.appPermissionInfoUrl)) {
            downloadsafeinfo.appPermissionInfoUrl = "";
        }
        downloadsafeinfo.introductionInfo = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.introductionInfo)) {
            downloadsafeinfo.introductionInfo = "";
        }
        downloadsafeinfo.introductionInfoUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.introductionInfoUrl)) {
            downloadsafeinfo.introductionInfoUrl = "";
        }
        // These two switches fall back to false, which matches writeInfo skipping them when false.
        downloadsafeinfo.secWindowPopNoWifiSwitch = jsonobject.optBoolean(StringDecoder.decode("", ""));
        downloadsafeinfo.secWindowPopSwitch = jsonobject.optBoolean(StringDecoder.decode("", ""));
        // The default comes from new Boolean on a decoded string, which is true only when that
        // text equals "true" ignoring case. It applies only when the key is missing or not a
        // boolean.
        downloadsafeinfo.downloadPauseEnable = jsonobject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        downloadsafeinfo.windowPopUrl = jsonobject.optString(StringDecoder.decode("",
                ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.windowPopUrl)) {
            downloadsafeinfo.windowPopUrl = "";
        }
        // webPageTipbarSwitch uses the same decoded-default pattern as downloadPauseEnable.
        downloadsafeinfo.webPageTipbarSwitch = jsonobject.optBoolean(
                StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        downloadsafeinfo.webPageTipbarText = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.webPageTipbarText)) {
            downloadsafeinfo.webPageTipbarText = "";
        }
        downloadsafeinfo.autoDownloadUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.autoDownloadUrl)) {
            downloadsafeinfo.autoDownloadUrl = "";
        }
        // Each read builds a new ComplianceInfo and drops the previous one. optJSONObject yields
        // null when the key is missing or not an object, and that result is passed straight to
        // parseJson.
        downloadsafeinfo.complianceInfo = new AdInfo.ComplianceInfo();
        downloadsafeinfo.complianceInfo.parseJson(jsonobject.optJSONObject(StringDecoder.decode("", "")));
    }

    /**
     * Fills the caller's object, or a new one when that is null. Strings are left out when null or
     * "", packageSize when 0, and the two plain switches when false.
     */
    private static JSONObject writeInfo(AdInfo.DownloadSafeInfo downloadsafeinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (downloadsafeinfo.permissionInfo != null && !downloadsafeinfo.permissionInfo.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.permissionInfo);
        }
        if (downloadsafeinfo.appName != null && !downloadsafeinfo.appName.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.appName);
        }
        if (downloadsafeinfo.corporationName != null && !downloadsafeinfo.corporationName.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.corporationName);
        }
        // A packageSize of 0 is left out, and optLong restores it as 0.
        if (downloadsafeinfo.packageSize != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.packageSize);
        }
        if (downloadsafeinfo.appVersion != null && !downloadsafeinfo.appVersion.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.appVersion);
        }
        if (downloadsafeinfo.appPrivacyUrl != null && !downloadsafeinfo.appPrivacyUrl.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.appPrivacyUrl);
        }
        if (downloadsafeinfo.appPermissionInfoUrl != null && !downloadsafeinfo.appPermissionInfoUrl.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.appPermissionInfoUrl);
        }
        if (downloadsafeinfo.introductionInfo != null && !downloadsafeinfo.introductionInfo.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.introductionInfo);
        }
        if (downloadsafeinfo.introductionInfoUrl != null && !downloadsafeinfo.introductionInfoUrl.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.introductionInfoUrl);
        }
        // Only true is written, because a missing key already reads back as false.
        if (downloadsafeinfo.secWindowPopNoWifiSwitch) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.secWindowPopNoWifiSwitch);
        }
        if (downloadsafeinfo.secWindowPopSwitch) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.secWindowPopSwitch);
        }
        // Always written, because reading applies the decoded default instead of false. If that
        // default were true, leaving out a false value would bring it back as true.
        JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.downloadPauseEnable);
        if (downloadsafeinfo.windowPopUrl != null && !downloadsafeinfo.windowPopUrl.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.windowPopUrl);
        }
        // Always written for the same reason as downloadPauseEnable.
        JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.webPageTipbarSwitch);
        if (downloadsafeinfo.webPageTipbarText != null && !downloadsafeinfo.webPageTipbarText.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.webPageTipbarText);
        }
        if (downloadsafeinfo.autoDownloadUrl != null && !downloadsafeinfo.autoDownloadUrl.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.autoDownloadUrl);
        }
        // The nested compliance model is stored under its own key, mirroring the optJSONObject
        // read in readInfo.
        JsonUtils.putJsonModel(jsonobject, StringDecoder.decode("", ""), downloadsafeinfo.complianceInfo);
        return jsonobject;
    }
}
