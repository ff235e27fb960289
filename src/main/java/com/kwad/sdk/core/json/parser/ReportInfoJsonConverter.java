/*
 * Converts a ReportInfo model to and from a JSONObject, mapping each field to its own key, with
 * every key produced at run time by StringDecoder.decode. The parseJson and toJson entry points
 * cast the generic model to ReportInfo and pass it to a private static reader or writer.
 * readFields assigns every field from the JSON, using the optX default whenever a key is absent.
 * writeFields skips numeric fields equal to zero and string fields that are null or empty, so
 * after a round trip those fields read back as 0 or "". The nested template info is read and
 * written through its own model methods rather than field by field.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.ReportData.ReportInfo;
import com.kwad.sdk.core.report.ReportData.ReportTemplateInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no fields of its own, so every call depends only on the model and JSON object it is given.
 */
public final class ReportInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException if the model is not a ReportInfo. A null model passes
        // the cast but fails at the first field assignment whenever json is non-null.
        readFields((ReportInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        // Returns the caller's JSONObject after filling it, or a new one when json is null.
        return writeFields((ReportInfo) jsonModel, json);
    }

    /**
     * Overwrites the fields of info in place and returns nothing; the caller keeps its own
     * reference to the filled model.
     */
    private static void readFields(ReportInfo info, JSONObject json) {
        // With a null json nothing is assigned, so the model keeps its previous values, including
        // its existing templateInfo.
        if (json != null) {
            // optInt returns 0 when the key is missing or its value cannot be converted, and
            // truncates fractional numbers, so 3.9 becomes 3.
            info.sceneType = json.optInt(StringDecoder.decode("", ""));
            info.pageType = json.optInt(StringDecoder.decode("", ""));
            info.position = json.optInt(StringDecoder.decode("", ""));
            info.actionType = json.optInt(StringDecoder.decode("", ""));
            info.clickType = json.optInt(StringDecoder.decode("", ""));
            // optString returns "" for a missing key, but a JSON null value comes back as the text
            // "null", which the next check handles.
            info.entryId = json.optString(StringDecoder.decode("", ""));
            // Maps the text "null" to "", so an explicit JSON null and a missing key give the same
            // result. A real string value "null" is also turned into "".
            if (JSONObject.NULL.toString().equals(info.entryId)) {
                info.entryId = "";
            }
            // optLong also defaults to 0, so a missing duration cannot be told apart from a real
            // zero.
            info.durationMs = json.optLong(StringDecoder.decode("", ""));
            info.playStatus = json.optInt(StringDecoder.decode("", ""));
            info.startTime = json.optLong(StringDecoder.decode("", ""));
            info.adnType = json.optInt(StringDecoder.decode("", ""));
            info.adnName = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.adnName)) {
                info.adnName = "";
            }
            info.adnMaterialType = json.optInt(StringDecoder.decode("", ""));
            info.retryCount = json.optInt(StringDecoder.decode("", ""));
            info.payload = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.payload)) {
                info.payload = "";
            }
            info.installStatus = json.optInt(StringDecoder.decode("", ""));
            info.packageName = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.packageName)) {
                info.packageName = "";
            }
            info.downloadStatus = json.optInt(StringDecoder.decode("", ""));
            info.downloadSource = json.optInt(StringDecoder.decode("", ""));
            info.errorCode = json.optInt(StringDecoder.decode("", ""));
            info.errorMessage = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.errorMessage)) {
                info.errorMessage = "";
            }
            info.sourceUrl = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.sourceUrl)) {
                info.sourceUrl = "";
            }
            info.contentType = json.optInt(StringDecoder.decode("", ""));
            info.styleType = json.optInt(StringDecoder.decode("", ""));
            info.sessionId = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.sessionId)) {
                info.sessionId = "";
            }
            info.extraInfo = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.extraInfo)) {
                info.extraInfo = "";
            }
            info.closeType = json.optInt(StringDecoder.decode("", ""));
            info.showCount = json.optInt(StringDecoder.decode("", ""));
            info.loadTime = json.optLong(StringDecoder.decode("", ""));
            info.requestTime = json.optLong(StringDecoder.decode("", ""));
            info.renderTime = json.optLong(StringDecoder.decode("", ""));
            info.renderType = json.optInt(StringDecoder.decode("", ""));
            info.screenOrientation = json.optInt(StringDecoder.decode("", ""));
            info.videoPlayState = json.optInt(StringDecoder.decode("", ""));
            info.muteState = json.optInt(StringDecoder.decode("", ""));
            // A new ReportTemplateInfo is created on every parse, so any template object already
            // on the model is replaced even when the key is absent.
            info.templateInfo = new ReportTemplateInfo();
            // optJSONObject returns null when the key is missing or its value is not a JSON
            // object; that result is passed straight to the template's own parseJson.
            info.templateInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
            info.elementType = json.optInt(StringDecoder.decode("", ""));
            info.playedDuration = json.optLong(StringDecoder.decode("", ""));
            info.triggerType = json.optInt(StringDecoder.decode("", ""));
            info.convertType = json.optInt(StringDecoder.decode("", ""));
            info.landingPageType = json.optInt(StringDecoder.decode("", ""));
            // Unlike the integer reads, optDouble defaults to NaN rather than 0 when the key is
            // missing or unparseable.
            info.price = json.optDouble(StringDecoder.decode("", ""));
            info.requestId = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.requestId)) {
                info.requestId = "";
            }
            info.bidStatus = json.optInt(StringDecoder.decode("", ""));
            info.cacheStatus = json.optInt(StringDecoder.decode("", ""));
            info.adxResult = json.optInt(StringDecoder.decode("", ""));
            info.interactionType = json.optInt(StringDecoder.decode("", ""));
            info.dialogType = json.optInt(StringDecoder.decode("", ""));
            info.autoCloseType = json.optInt(StringDecoder.decode("", ""));
            info.exitType = json.optInt(StringDecoder.decode("", ""));
            // The last field read. Its null-text cleanup below matches the one used for the other
            // string fields.
            info.customData = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.customData)) {
                info.customData = "";
            }
        }
    }

    /**
     * Writes into the caller's object when one is given. Keys already there with other names are
     * left as they are, and keys with the same names are overwritten.
     */
    private static JSONObject writeFields(ReportInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero is treated as "unset" and left out. A later readFields restores it as 0 through the
        // optInt default, so the round trip still holds.
        if (info.sceneType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sceneType);
        }
        if (info.pageType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.pageType);
        }
        if (info.position != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.position);
        }
        if (info.actionType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.actionType);
        }
        if (info.clickType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.clickType);
        }
        // Null and "" are both left out. After a round trip, a field that was null comes back as
        // "" because optString returns "" for a missing key.
        String entryId = info.entryId;
        if (!(entryId == null || entryId.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.entryId);
        }
        // Long fields use the same zero test as the int fields; optLong restores an omitted value
        // as 0.
        if (info.durationMs != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.durationMs);
        }
        if (info.playStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.playStatus);
        }
        if (info.startTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.startTime);
        }
        if (info.adnType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adnType);
        }
        String adnName = info.adnName;
        if (!(adnName == null || adnName.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adnName);
        }
        if (info.adnMaterialType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adnMaterialType);
        }
        if (info.retryCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.retryCount);
        }
        String payload = info.payload;
        if (!(payload == null || payload.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.payload);
        }
        if (info.installStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.installStatus);
        }
        String packageName = info.packageName;
        if (!(packageName == null || packageName.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.packageName);
        }
        if (info.downloadStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.downloadStatus);
        }
        if (info.downloadSource != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.downloadSource);
        }
        if (info.errorCode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.errorCode);
        }
        String errorMessage = info.errorMessage;
        if (!(errorMessage == null || errorMessage.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.errorMessage);
        }
        String sourceUrl = info.sourceUrl;
        if (!(sourceUrl == null || sourceUrl.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sourceUrl);
        }
        if (info.contentType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.contentType);
        }
        if (info.styleType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.styleType);
        }
        String sessionId = info.sessionId;
        if (!(sessionId == null || sessionId.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sessionId);
        }
        String extraInfo = info.extraInfo;
        if (!(extraInfo == null || extraInfo.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.extraInfo);
        }
        if (info.closeType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.closeType);
        }
        if (info.showCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.showCount);
        }
        if (info.loadTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.loadTime);
        }
        if (info.requestTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.requestTime);
        }
        if (info.renderTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.renderTime);
        }
        if (info.renderType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.renderType);
        }
        if (info.screenOrientation != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.screenOrientation);
        }
        if (info.videoPlayState != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.videoPlayState);
        }
        if (info.muteState != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.muteState);
        }
        // Unlike the fields around it, the template model has no zero or empty guard; it is always
        // passed to putModel under its key.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), info.templateInfo);
        if (info.elementType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.elementType);
        }
        if (info.playedDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.playedDuration);
        }
        if (info.triggerType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.triggerType);
        }
        if (info.convertType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.convertType);
        }
        if (info.landingPageType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.landingPageType);
        }
        // The exact comparison with 0.0 leaves out both 0.0 and -0.0, since -0.0 != 0.0 is false.
        // Any other value, such as 1.5, is written.
        if (info.price != 0.0d) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.price);
        }
        // Same null-or-empty rule as the other strings. The value is copied into a local, then the
        // field is read again for the put.
        String requestId = info.requestId;
        if (!(requestId == null || requestId.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.requestId);
        }
        if (info.bidStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.bidStatus);
        }
        if (info.cacheStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.cacheStatus);
        }
        if (info.adxResult != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adxResult);
        }
        if (info.interactionType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.interactionType);
        }
        if (info.dialogType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.dialogType);
        }
        if (info.autoCloseType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.autoCloseType);
        }
        if (info.exitType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.exitType);
        }
        // The final string field follows the same omission rule, so an empty customData never
        // produces a key.
        String customData = info.customData;
        if (!(customData == null || customData.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.customData);
        }
        // The returned object is the same one written into above, so callers that passed their own
        // JSONObject can ignore the return value.
        return json;
    }
}
