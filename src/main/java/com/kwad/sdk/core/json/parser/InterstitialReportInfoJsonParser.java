/*
 * Converts an InterstitialReportInfo between its fields and a JSONObject for JsonParser2.
 * parseJson and toJson cast the model and call readFields or writeFields, which walk the same
 * nineteen fields in the same order with one StringDecoder.decode key each. Numbers are read with
 * optInt or optLong and the two strings with optString. Writing drops every zero number and every
 * null or empty string.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.interstitial.report.InterstitialReportInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialReportInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        // Throws ClassCastException if model is not an InterstitialReportInfo, because the cast
        // happens before json is touched.
        readFields((InterstitialReportInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((InterstitialReportInfo) model, json);
    }

    private static void readFields(InterstitialReportInfo model, JSONObject json) {
        // A null json leaves every field as it was. Otherwise each field is overwritten, and a
        // missing key gives 0 or an empty string rather than keeping the old value.
        if (json == null) return;
        model.status = json.optInt(StringDecoder.decode("", ""));
        model.type = json.optInt(StringDecoder.decode("", ""));
        model.loadDataTime = json.optLong(StringDecoder.decode("", ""));
        model.renderDuration = json.optLong(StringDecoder.decode("", ""));
        model.renderType = json.optInt(StringDecoder.decode("", ""));
        model.expectedRenderType = json.optInt(StringDecoder.decode("", ""));
        model.materialType = json.optInt(StringDecoder.decode("", ""));
        model.downloadDuration = json.optLong(StringDecoder.decode("", ""));
        model.downloadType = json.optInt(StringDecoder.decode("", ""));
        model.downloadSize = json.optLong(StringDecoder.decode("", ""));
        // creativeId and the four action and click fields below are longs read by optLong. status,
        // type and the render, material and download type fields are ints read by optInt.
        model.creativeId = json.optLong(StringDecoder.decode("", ""));
        // videoUrl and abParams get the same guard: the text "null", as JSONObject.NULL prints, is
        // replaced by an empty string, so writeFields later skips it.
        model.videoUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.videoUrl)) {
            model.videoUrl = "";
        }
        model.videoDuration = json.optLong(StringDecoder.decode("", ""));
        model.playStartedDuration = json.optLong(StringDecoder.decode("", ""));
        model.abParams = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.abParams)) {
            model.abParams = "";
        }
        model.actionType = json.optLong(StringDecoder.decode("", ""));
        model.callbackType = json.optLong(StringDecoder.decode("", ""));
        model.clickSceneType = json.optLong(StringDecoder.decode("", ""));
        model.itemClickType = json.optLong(StringDecoder.decode("", ""));
    }

    /**
     * Writes only non-zero numbers and non-empty strings. For example, a report with status 1,
     * type 0 and creativeId 42 gets just the status and creativeId keys. If json is null a new
     * object is built; otherwise the caller's object is filled and returned.
     */
    private static JSONObject writeFields(InterstitialReportInfo model, JSONObject json) {
        if (json == null) json = new JSONObject();
        if (model.status != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.status);
        if (model.type != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.type);
        if (model.loadDataTime != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.loadDataTime);
        if (model.renderDuration != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.renderDuration);
        if (model.renderType != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.renderType);
        if (model.expectedRenderType != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.expectedRenderType);
        if (model.materialType != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.materialType);
        if (model.downloadDuration != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.downloadDuration);
        if (model.downloadType != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.downloadType);
        if (model.downloadSize != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.downloadSize);
        if (model.creativeId != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.creativeId);
        // The null check comes first, so equals is never called on a null videoUrl.
        if (model.videoUrl != null && !model.videoUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.videoUrl);
        }
        if (model.videoDuration != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.videoDuration);
        if (model.playStartedDuration != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.playStartedDuration);
        if (model.abParams != null && !model.abParams.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.abParams);
        }
        // The last four fields are longs compared against 0L, so any other value, negative ones
        // included, is written.
        if (model.actionType != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.actionType);
        if (model.callbackType != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.callbackType);
        if (model.clickSceneType != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.clickSceneType);
        if (model.itemClickType != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.itemClickType);
        return json;
    }

}
