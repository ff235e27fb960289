/*
 * Converts a RewardMonitorInfo to and from a JSONObject through the JsonParser2 interface, where
 * parseJson and toJson only cast the model and hand off to parseInfo and buildJson. parseInfo
 * copies each key into its field with the org.json opt getters, so a missing or unconvertible key
 * gives 0, false or an empty string instead of an exception. buildJson writes a key only when its
 * field differs from that same default. Because an absent key reads back as the default, a model
 * survives a write and re-read even though zero, false and empty values are never written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.monitor.RewardMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no fields, so a single instance can serve any number of models; all conversion work is in
 * the two static helpers.
 */
public final class RewardMonitorInfoParser implements JsonParser2 {
    /**
     * Callers must pass a RewardMonitorInfo, or the cast throws ClassCastException before any
     * field is read.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseInfo((RewardMonitorInfo) model, jsonObject);
    }

    /**
     * Returns whatever buildJson returns: the caller's object filled in place, or a new object
     * when jsonObject is null.
     */
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((RewardMonitorInfo) model, jsonObject);
    }

    /**
     * A null jsonObject returns at once and leaves every field of the model as it was, so the
     * result of an optJSONObject lookup can be passed in without a check.
     */
    private static void parseInfo(RewardMonitorInfo rewardMonitorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt and optLong return 0, and optBoolean returns false, when a key is absent or its
        // value can't be converted, so each of these lines overwrites any earlier field value with
        // that default rather than keeping it.
        rewardMonitorInfo.loadType = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.loadStatus = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.adCount = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.loadDataDuration = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardMonitorInfo.downloadDuration = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardMonitorInfo.totalDuration = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardMonitorInfo.downloadType = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.downloadSize = jsonObject.optLong(StringDecoder.decode("", ""));
        // creativeId, posId and the duration fields are read with optLong, so values outside the
        // int range keep their full 64 bits.
        rewardMonitorInfo.creativeId = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardMonitorInfo.videoUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null". For example, {key: null} would leave
        // videoUrl as "null" without this check, which maps it to "" like an absent key. A genuine
        // string "null" is mapped to "" too.
        if (JSONObject.NULL.toString().equals(rewardMonitorInfo.videoUrl)) {
            rewardMonitorInfo.videoUrl = "";
        }
        rewardMonitorInfo.videoDuration = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardMonitorInfo.dataLoadInterval = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardMonitorInfo.dataDownloadInterval =
                jsonObject.optLong(StringDecoder.decode("", ""));
        rewardMonitorInfo.adSceneType = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.renderDuration = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardMonitorInfo.currentDuration = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardMonitorInfo.pageStatus = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.rewardType = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.taskType = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.taskStep = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.posId = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardMonitorInfo.materialType = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.materialRenderType =
                jsonObject.optString(StringDecoder.decode("", ""));
        // Same JSON-null to empty-string mapping as for videoUrl, so a null materialRenderType
        // reads as "".
        if (JSONObject.NULL.toString().equals(rewardMonitorInfo.materialRenderType)) {
            rewardMonitorInfo.materialRenderType = "";
        }
        rewardMonitorInfo.operationType = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.tkRenderType = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.callbackType = jsonObject.optString(StringDecoder.decode("", ""));
        // callbackType gets the same null mapping, keeping buildJson's empty test the only case
        // that drops it.
        if (JSONObject.NULL.toString().equals(rewardMonitorInfo.callbackType)) {
            rewardMonitorInfo.callbackType = "";
        }
        // Both layout flags read as false when missing or not boolean, and buildJson writes them
        // only when true, so the two sides agree.
        rewardMonitorInfo.enableRewardLayoutOptimise =
                jsonObject.optBoolean(StringDecoder.decode("", ""));
        rewardMonitorInfo.enableFullscreenLayoutOptimise =
                jsonObject.optBoolean(StringDecoder.decode("", ""));
        rewardMonitorInfo.rewardTaskType = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardMonitorInfo.interceptReason = jsonObject.optString(StringDecoder.decode("", ""));
        // interceptReason is the last field read; it gets the same "null" to "" mapping as the
        // other strings.
        if (JSONObject.NULL.toString().equals(rewardMonitorInfo.interceptReason)) {
            rewardMonitorInfo.interceptReason = "";
        }
    }

    /**
     * Writes only non-default fields: zero numbers, false flags, and null or empty strings are
     * skipped. A non-null jsonObject is filled and returned as is. Any key it already holds for a
     * skipped field is left in place, because nothing here removes entries.
     */
    private static JSONObject buildJson(RewardMonitorInfo rewardMonitorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Example: loadType 0 writes nothing, and parseInfo later reads the absent key back as 0;
        // loadType 3 writes the key with the value 3.
        if (rewardMonitorInfo.loadType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.loadType);
        }
        if (rewardMonitorInfo.loadStatus != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.loadStatus);
        }
        if (rewardMonitorInfo.adCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardMonitorInfo.adCount);
        }
        if (rewardMonitorInfo.loadDataDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.loadDataDuration);
        }
        if (rewardMonitorInfo.downloadDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.downloadDuration);
        }
        if (rewardMonitorInfo.totalDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.totalDuration);
        }
        if (rewardMonitorInfo.downloadType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.downloadType);
        }
        if (rewardMonitorInfo.downloadSize != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.downloadSize);
        }
        if (rewardMonitorInfo.creativeId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardMonitorInfo.creativeId);
        }
        // A null or empty videoUrl is skipped. parseInfo yields "" for the missing key, so both
        // null and "" read back as "".
        String videoUrl = rewardMonitorInfo.videoUrl;
        if (videoUrl != null && !videoUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardMonitorInfo.videoUrl);
        }
        if (rewardMonitorInfo.videoDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.videoDuration);
        }
        if (rewardMonitorInfo.dataLoadInterval != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.dataLoadInterval);
        }
        if (rewardMonitorInfo.dataDownloadInterval != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.dataDownloadInterval);
        }
        if (rewardMonitorInfo.adSceneType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.adSceneType);
        }
        if (rewardMonitorInfo.renderDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.renderDuration);
        }
        if (rewardMonitorInfo.currentDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.currentDuration);
        }
        if (rewardMonitorInfo.pageStatus != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardMonitorInfo.pageStatus);
        }
        if (rewardMonitorInfo.rewardType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardMonitorInfo.rewardType);
        }
        if (rewardMonitorInfo.taskType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardMonitorInfo.taskType);
        }
        if (rewardMonitorInfo.taskStep != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardMonitorInfo.taskStep);
        }
        if (rewardMonitorInfo.posId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardMonitorInfo.posId);
        }
        if (rewardMonitorInfo.materialType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.materialType);
        }
        String materialRenderType = rewardMonitorInfo.materialRenderType;
        if (materialRenderType != null && !materialRenderType.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.materialRenderType);
        }
        if (rewardMonitorInfo.operationType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.operationType);
        }
        if (rewardMonitorInfo.tkRenderType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.tkRenderType);
        }
        String callbackType = rewardMonitorInfo.callbackType;
        if (callbackType != null && !callbackType.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.callbackType);
        }
        // Flags are written only when true, since a missing key reads back as false.
        if (rewardMonitorInfo.enableRewardLayoutOptimise) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.enableRewardLayoutOptimise);
        }
        if (rewardMonitorInfo.enableFullscreenLayoutOptimise) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.enableFullscreenLayoutOptimise);
        }
        if (rewardMonitorInfo.rewardTaskType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.rewardTaskType);
        }
        String interceptReason = rewardMonitorInfo.interceptReason;
        if (interceptReason != null && !interceptReason.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardMonitorInfo.interceptReason);
        }
        // The returned object is the one that was filled, either the caller's own or the one
        // created above.
        return jsonObject;
    }
}
