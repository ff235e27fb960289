/*
 * Converts a ReportEvent to and from an org.json JSONObject, one field at a time, for callers that
 * use the JsonParser2 interface. parseJson and toJson only cast the model and pass it to
 * readFields or writeFields. Those two helpers walk the event's fields in the same order and take
 * every key from a StringDecoder.decode call. Reading sets every field from the object, using
 * defaults where a key is absent, and builds fresh nested URLPackage and ReportCounts models.
 * Writing skips zero numbers, false, and null or empty strings, except for six int fields that are
 * always written. The class holds no state, so the two directions can be called in any order.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.ReportEvent;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no state: all work happens in the two private static helpers, so one instance can serve
 * any number of events.
 */
public final class ReportJsonConverter implements JsonParser2 {
    /**
     * Fills the given model from json. A model that is not a ReportEvent throws ClassCastException
     * before anything is read, and a null json leaves the model untouched.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((ReportEvent) jsonModel, json);
    }

    /**
     * Writes the given model into json and returns the object written to. That is the instance
     * passed in, or a new one when json is null; the same ReportEvent cast applies.
     */
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((ReportEvent) jsonModel, json);
    }

    // A JSON null read through optString comes back as "null" and is stored as an empty string.
    private static void readFields(ReportEvent reportEvent, JSONObject json) {
        // A null source does nothing rather than reset the event: every field keeps its old value,
        // including the nested models. A present but empty object is different, because it sets
        // every field to its default.
        if (json == null) {
            return;
        }
        // optLong yields 0 when the key is absent or its value cannot be converted, and numbers
        // are narrowed, so 1700.9 would be stored as 1700. The same defaults hold for every
        // optLong and optInt read below that has no fallback argument.
        reportEvent.timestamp = json.optLong(StringDecoder.decode("", ""));
        // optString returns an empty string for an absent key, so after this call and its null
        // check a string field is never left null by this method.
        reportEvent.sessionId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.sessionId)) {
            reportEvent.sessionId = "";
        }
        // seqId, listId and actionType are longs, so an absent key and an explicit 0 are both
        // stored as 0.
        reportEvent.seqId = json.optLong(StringDecoder.decode("", ""));
        reportEvent.listId = json.optLong(StringDecoder.decode("", ""));
        reportEvent.actionType = json.optLong(StringDecoder.decode("", ""));
        reportEvent.payload = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.payload)) {
            reportEvent.payload = "";
        }
        reportEvent.llsid = json.optLong(StringDecoder.decode("", ""));
        // optJSONObject returns null when the key is absent or maps to something other than an
        // object, so extraData and adExtraData can be null after a read.
        reportEvent.extraData = json.optJSONObject(StringDecoder.decode("", ""));
        reportEvent.adExtraData = json.optJSONObject(StringDecoder.decode("", ""));
        reportEvent.posId = json.optLong(StringDecoder.decode("", ""));
        reportEvent.contentType = json.optInt(StringDecoder.decode("", ""));
        reportEvent.realShowType = json.optInt(StringDecoder.decode("", ""));
        reportEvent.photoId = json.optLong(StringDecoder.decode("", ""));
        reportEvent.position = json.optLong(StringDecoder.decode("", ""));
        reportEvent.photoSize = json.optLong(StringDecoder.decode("", ""));
        reportEvent.photoDuration = json.optLong(StringDecoder.decode("", ""));
        reportEvent.playedDuration = json.optLong(StringDecoder.decode("", ""));
        reportEvent.effectivePlayDuration = json.optLong(StringDecoder.decode("", ""));
        reportEvent.blockDuration = json.optLong(StringDecoder.decode("", ""));
        reportEvent.bufferDuration = json.optLong(StringDecoder.decode("", ""));
        reportEvent.startDuration = json.optLong(StringDecoder.decode("", ""));
        reportEvent.stayDuration = json.optLong(StringDecoder.decode("", ""));
        reportEvent.totalPlayDuration = json.optLong(StringDecoder.decode("", ""));
        // This read has a fallback: when the key is missing, contentSourceType gets the int parsed
        // from a second decoded string rather than 0. The fallback is parsed with new Integer on
        // every call, whether or not the key is present. writeFields always writes this field, so
        // a stored 0 survives a round trip.
        reportEvent.contentSourceType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportEvent.adStyle = json.optInt(StringDecoder.decode("", ""));
        reportEvent.entryPageSource = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.entryPageSource)) {
            reportEvent.entryPageSource = "";
        }
        // A new URLPackage replaces the previous one on every read, even when the key is absent,
        // so a reference to the old instance held elsewhere stops reflecting this event. parseJson
        // receives whatever optJSONObject returned, which may be null.
        reportEvent.urlPackage = new URLPackage();
        reportEvent.urlPackage.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        reportEvent.referUrlPackage = new URLPackage();
        reportEvent.referUrlPackage.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        reportEvent.sourcePhotoId = json.optLong(StringDecoder.decode("", ""));
        reportEvent.pageSourceDetail = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.pageSourceDetail)) {
            reportEvent.pageSourceDetail = "";
        }
        // Arrays are stored as optJSONArray returns them: null when the key is absent or the value
        // is not an array.
        reportEvent.photoIdList = json.optJSONArray(StringDecoder.decode("", ""));
        reportEvent.adIdList = json.optJSONArray(StringDecoder.decode("", ""));
        // ReportCounts follows the same pattern as the URL packages: it is always a fresh
        // instance, parsed from a nested object that may be null.
        reportEvent.reportCounts = new ReportEvent.ReportCounts();
        reportEvent.reportCounts.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        reportEvent.itemType = json.optInt(StringDecoder.decode("", ""));
        reportEvent.actionStyle = json.optInt(StringDecoder.decode("", ""));
        // playerType, and downloadStatus on the next read, use a parsed fallback like
        // contentSourceType. writeFields writes each of them unconditionally for the same
        // round-trip reason.
        reportEvent.playerType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportEvent.videoPlayMode = json.optInt(StringDecoder.decode("", ""));
        reportEvent.downloadStatus = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportEvent.downloadSource = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.downloadSource)) {
            reportEvent.downloadSource = "";
        }
        reportEvent.errorMsg = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.errorMsg)) {
            reportEvent.errorMsg = "";
        }
        // The fallback applies only when the key is missing; an explicit 0 in the JSON is kept as
        // 0.
        reportEvent.errorCode = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportEvent.creativeId = json.optLong(StringDecoder.decode("", ""));
        reportEvent.packageName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.packageName)) {
            reportEvent.packageName = "";
        }
        reportEvent.appExtraInfo = json.optJSONObject(StringDecoder.decode("", ""));
        reportEvent.appInfoList = json.optJSONArray(StringDecoder.decode("", ""));
        reportEvent.downloadDuration = json.optLong(StringDecoder.decode("", ""));
        // pageType is the fifth field with a parsed fallback, and retryCount below is the sixth.
        // The round trip for these six depends on this list matching the unconditional writes in
        // writeFields.
        reportEvent.pageType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportEvent.installStatus = json.optInt(StringDecoder.decode("", ""));
        reportEvent.sdkType = json.optInt(StringDecoder.decode("", ""));
        reportEvent.adNum = json.optInt(StringDecoder.decode("", ""));
        reportEvent.templateIds = json.optJSONArray(StringDecoder.decode("", ""));
        // optBoolean yields false for an absent key, which matches writeFields emitting this key
        // only when it is true.
        reportEvent.isCached = json.optBoolean(StringDecoder.decode("", ""));
        reportEvent.cacheKey = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.cacheKey)) {
            reportEvent.cacheKey = "";
        }
        reportEvent.retryCount = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportEvent.clickTime = json.optLong(StringDecoder.decode("", ""));
        reportEvent.showTime = json.optLong(StringDecoder.decode("", ""));
        reportEvent.closeType = json.optInt(StringDecoder.decode("", ""));
        reportEvent.closeReason = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.closeReason)) {
            reportEvent.closeReason = "";
        }
        reportEvent.loadStartTime = json.optLong(StringDecoder.decode("", ""));
        reportEvent.loadEndTime = json.optLong(StringDecoder.decode("", ""));
        reportEvent.renderStartTime = json.optLong(StringDecoder.decode("", ""));
        reportEvent.renderEndTime = json.optLong(StringDecoder.decode("", ""));
        reportEvent.requestId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.requestId)) {
            reportEvent.requestId = "";
        }
        reportEvent.templateId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.templateId)) {
            reportEvent.templateId = "";
        }
        // templateVersion and templateUpdateTime are longs, so a missing key and an explicit 0
        // read the same; writeFields relies on that when it drops zero values.
        reportEvent.templateVersion = json.optLong(StringDecoder.decode("", ""));
        reportEvent.templateUpdateTime = json.optLong(StringDecoder.decode("", ""));
        reportEvent.templateState = json.optInt(StringDecoder.decode("", ""));
        reportEvent.templateList = json.optJSONArray(StringDecoder.decode("", ""));
        reportEvent.resourceSize = json.optLong(StringDecoder.decode("", ""));
        reportEvent.resourceList = json.optJSONArray(StringDecoder.decode("", ""));
        reportEvent.jsVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.jsVersion)) {
            reportEvent.jsVersion = "";
        }
        reportEvent.jsFileName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.jsFileName)) {
            reportEvent.jsFileName = "";
        }
        reportEvent.jsConfig = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.jsConfig)) {
            reportEvent.jsConfig = "";
        }
        reportEvent.webUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.webUrl)) {
            reportEvent.webUrl = "";
        }
        reportEvent.landingPageUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.landingPageUrl)) {
            reportEvent.landingPageUrl = "";
        }
        reportEvent.landingPageType = json.optInt(StringDecoder.decode("", ""));
        reportEvent.pluginName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.pluginName)) {
            reportEvent.pluginName = "";
        }
        reportEvent.pluginVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.pluginVersion)) {
            reportEvent.pluginVersion = "";
        }
        // Each string needs its null check right after the optString call. writeFields treats only
        // null and empty as absent, so without the check it would emit the converted text back as
        // a real value.
        reportEvent.trace = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.trace)) {
            reportEvent.trace = "";
        }
        reportEvent.launchType = json.optInt(StringDecoder.decode("", ""));
        reportEvent.networkType = json.optInt(StringDecoder.decode("", ""));
        reportEvent.sdkVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.sdkVersion)) {
            reportEvent.sdkVersion = "";
        }
        reportEvent.appVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.appVersion)) {
            reportEvent.appVersion = "";
        }
        reportEvent.appId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.appId)) {
            reportEvent.appId = "";
        }
        // appStatus, the two size fields and costTime are plain numeric reads with no fallback, so
        // a zero here cannot be told apart from a missing key.
        reportEvent.appStatus = json.optInt(StringDecoder.decode("", ""));
        reportEvent.appDownloadSize = json.optLong(StringDecoder.decode("", ""));
        reportEvent.appTotalSize = json.optLong(StringDecoder.decode("", ""));
        reportEvent.costTime = json.optLong(StringDecoder.decode("", ""));
        reportEvent.customKey = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.customKey)) {
            reportEvent.customKey = "";
        }
        // customValue is read independently of customKey, so either can be empty while the other
        // is set.
        reportEvent.customValue = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportEvent.customValue)) {
            reportEvent.customValue = "";
        }
    }

    /**
     * Emits each field under its own key, in the same order as readFields. The test for including
     * a field depends on its type: numbers must be non-zero, booleans true, and strings non-null
     * and non-empty. JSON objects, arrays and nested models are always handed to JsonUtils.
     */
    private static JSONObject writeFields(ReportEvent reportEvent, JSONObject json) {
        // A caller-supplied object is written into in place. Keys that this call skips are not
        // removed, so reusing one object across events can leave values from an earlier event.
        if (json == null) {
            json = new JSONObject();
        }
        // Zero counts as absent: a timestamp of 0 produces no key, and readFields turns the
        // missing key back into 0. The round trip is therefore exact for numbers that have no
        // fallback.
        if (reportEvent.timestamp != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.timestamp);
        }
        // The null test comes first so equals is never called on null. An empty string is skipped,
        // and optString gives "" for the missing key, so readFields reproduces the same value.
        if (reportEvent.sessionId != null && !reportEvent.sessionId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.sessionId);
        }
        if (reportEvent.seqId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.seqId);
        }
        if (reportEvent.listId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.listId);
        }
        if (reportEvent.actionType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.actionType);
        }
        if (reportEvent.payload != null && !reportEvent.payload.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.payload);
        }
        if (reportEvent.llsid != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.llsid);
        }
        // Object-valued fields are passed to JsonUtils.putValue without a null check, so whether a
        // null extraData produces a key depends on that helper.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.extraData);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.adExtraData);
        if (reportEvent.posId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.posId);
        }
        if (reportEvent.contentType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.contentType);
        }
        if (reportEvent.realShowType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.realShowType);
        }
        if (reportEvent.photoId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.photoId);
        }
        if (reportEvent.position != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.position);
        }
        if (reportEvent.photoSize != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.photoSize);
        }
        if (reportEvent.photoDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.photoDuration);
        }
        if (reportEvent.playedDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.playedDuration);
        }
        if (reportEvent.effectivePlayDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.effectivePlayDuration);
        }
        if (reportEvent.blockDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.blockDuration);
        }
        if (reportEvent.bufferDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.bufferDuration);
        }
        if (reportEvent.startDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.startDuration);
        }
        if (reportEvent.stayDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.stayDuration);
        }
        if (reportEvent.totalPlayDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.totalPlayDuration);
        }
        // Written even when 0, because readFields gives a missing contentSourceType its parsed
        // fallback rather than 0. If a 0 were skipped here, it would come back as the fallback on
        // the next read.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.contentSourceType);
        if (reportEvent.adStyle != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.adStyle);
        }
        if (reportEvent.entryPageSource != null && !reportEvent.entryPageSource.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.entryPageSource);
        }
        // The nested models are handed to putJsonModel. readFields always creates all three, so
        // after a read none of them is null.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), reportEvent.urlPackage);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), reportEvent.referUrlPackage);
        if (reportEvent.sourcePhotoId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.sourcePhotoId);
        }
        if (reportEvent.pageSourceDetail != null && !reportEvent.pageSourceDetail.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.pageSourceDetail);
        }
        // photoIdList and adIdList are written without checks, so an array that was null after a
        // read is passed along as is.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.photoIdList);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.adIdList);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), reportEvent.reportCounts);
        if (reportEvent.itemType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.itemType);
        }
        if (reportEvent.actionStyle != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.actionStyle);
        }
        // playerType, downloadStatus, errorCode, pageType and retryCount are written
        // unconditionally for the same reason as contentSourceType: each has a non-zero fallback
        // in readFields.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.playerType);
        if (reportEvent.videoPlayMode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.videoPlayMode);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.downloadStatus);
        if (reportEvent.downloadSource != null && !reportEvent.downloadSource.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.downloadSource);
        }
        if (reportEvent.errorMsg != null && !reportEvent.errorMsg.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.errorMsg);
        }
        // An explicit errorCode of 0 therefore stays 0 after a round trip instead of becoming the
        // fallback.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.errorCode);
        if (reportEvent.creativeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.creativeId);
        }
        if (reportEvent.packageName != null && !reportEvent.packageName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.packageName);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.appExtraInfo);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.appInfoList);
        if (reportEvent.downloadDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.downloadDuration);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.pageType);
        if (reportEvent.installStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.installStatus);
        }
        if (reportEvent.sdkType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.sdkType);
        }
        if (reportEvent.adNum != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.adNum);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.templateIds);
        // Only true is written. False is left out, and optBoolean gives false for the missing key
        // on the way back.
        if (reportEvent.isCached) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.isCached);
        }
        if (reportEvent.cacheKey != null && !reportEvent.cacheKey.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.cacheKey);
        }
        // retryCount completes the six unconditional int writes. Adding a fallback to another read
        // in readFields needs a matching unconditional write here.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.retryCount);
        if (reportEvent.clickTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.clickTime);
        }
        if (reportEvent.showTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.showTime);
        }
        if (reportEvent.closeType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.closeType);
        }
        if (reportEvent.closeReason != null && !reportEvent.closeReason.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.closeReason);
        }
        if (reportEvent.loadStartTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.loadStartTime);
        }
        if (reportEvent.loadEndTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.loadEndTime);
        }
        if (reportEvent.renderStartTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.renderStartTime);
        }
        if (reportEvent.renderEndTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.renderEndTime);
        }
        // requestId and templateId are stored as strings, so they use the empty-string test;
        // templateVersion after them is a long and uses the zero test.
        if (reportEvent.requestId != null && !reportEvent.requestId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.requestId);
        }
        if (reportEvent.templateId != null && !reportEvent.templateId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.templateId);
        }
        if (reportEvent.templateVersion != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.templateVersion);
        }
        if (reportEvent.templateUpdateTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.templateUpdateTime);
        }
        if (reportEvent.templateState != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.templateState);
        }
        // templateList and resourceList, like the other arrays, are passed through without a null
        // check.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.templateList);
        if (reportEvent.resourceSize != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.resourceSize);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.resourceList);
        if (reportEvent.jsVersion != null && !reportEvent.jsVersion.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.jsVersion);
        }
        if (reportEvent.jsFileName != null && !reportEvent.jsFileName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.jsFileName);
        }
        if (reportEvent.jsConfig != null && !reportEvent.jsConfig.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.jsConfig);
        }
        if (reportEvent.webUrl != null && !reportEvent.webUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.webUrl);
        }
        if (reportEvent.landingPageUrl != null && !reportEvent.landingPageUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.landingPageUrl);
        }
        if (reportEvent.landingPageType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.landingPageType);
        }
        if (reportEvent.pluginName != null && !reportEvent.pluginName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.pluginName);
        }
        if (reportEvent.pluginVersion != null && !reportEvent.pluginVersion.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.pluginVersion);
        }
        if (reportEvent.trace != null && !reportEvent.trace.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.trace);
        }
        if (reportEvent.launchType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.launchType);
        }
        if (reportEvent.networkType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.networkType);
        }
        if (reportEvent.sdkVersion != null && !reportEvent.sdkVersion.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.sdkVersion);
        }
        if (reportEvent.appVersion != null && !reportEvent.appVersion.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.appVersion);
        }
        if (reportEvent.appId != null && !reportEvent.appId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.appId);
        }
        if (reportEvent.appStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.appStatus);
        }
        // Size and time values are longs, so only a value of exactly 0 is dropped; negative values
        // are written as they are.
        if (reportEvent.appDownloadSize != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.appDownloadSize);
        }
        if (reportEvent.appTotalSize != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.appTotalSize);
        }
        if (reportEvent.costTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.costTime);
        }
        if (reportEvent.customKey != null && !reportEvent.customKey.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.customKey);
        }
        // customKey and customValue are tested separately, so the output may carry one without the
        // other.
        if (reportEvent.customValue != null && !reportEvent.customValue.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportEvent.customValue);
        }
        // Returns the object that was written into: the caller's own instance when one was passed,
        // otherwise the one created at the top.
        return json;
    }
}
