/*
 * Converts a VideoLoadResultModel's code, message, video URL, three long ids and extra info to and
 * from a JSONObject keyed by strings from StringDecoder.decrypt. The JsonParser2 methods cast the
 * generic model and pass it to a private helper for each direction. Parsing falls back to 0 or an
 * empty string for absent keys and maps a JSON null to empty. Building writes a field only when it
 * differs from those fallbacks.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.video.report.load.VideoLoadResultModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoLoadResultJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseLoadResult((VideoLoadResultModel)jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildLoadResult((VideoLoadResultModel)jsonModel, jSONObject);
    }

    private static void parseLoadResult(VideoLoadResultModel videoLoadResultModel, JSONObject jSONObject) {
        // A null source leaves any earlier values in the model as they were.
        if (jSONObject == null) {
            return;
        }
        // A missing code reads as 0, the same value the builder treats as unset and omits.
        videoLoadResultModel.code = jSONObject.optInt(StringDecoder.decrypt("", ""));
        videoLoadResultModel.msg = jSONObject.optString(StringDecoder.decrypt("", ""));
        // optString turns a JSON null into the text "null"; this check and the ones below restore
        // the empty string.
        if (JSONObject.NULL.toString().equals(videoLoadResultModel.msg)) {
            videoLoadResultModel.msg = "";
        }
        videoLoadResultModel.videoUrl = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(videoLoadResultModel.videoUrl)) {
            videoLoadResultModel.videoUrl = "";
        }
        // optLong reads each of the three ids as 0 when the key is absent or non-numeric.
        videoLoadResultModel.llsid = jSONObject.optLong(StringDecoder.decrypt("", ""));
        videoLoadResultModel.creativeId = jSONObject.optLong(StringDecoder.decrypt("", ""));
        videoLoadResultModel.requestId = jSONObject.optLong(StringDecoder.decrypt("", ""));
        videoLoadResultModel.extraInfo = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(videoLoadResultModel.extraInfo)) {
            videoLoadResultModel.extraInfo = "";
        }
    }

    private static JSONObject buildLoadResult(VideoLoadResultModel videoLoadResultModel, JSONObject jSONObject) {
        // When no target object is given, a new one is created and returned; otherwise keys are
        // added to the caller's object.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (videoLoadResultModel.code != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoLoadResultModel.code);
        }
        if (videoLoadResultModel.msg != null && !videoLoadResultModel.msg.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoLoadResultModel.msg);
        }
        if (videoLoadResultModel.videoUrl != null && !videoLoadResultModel.videoUrl.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoLoadResultModel.videoUrl);
        }
        // Ids equal to 0 are not written, so a reader gets 0 back through optLong.
        if (videoLoadResultModel.llsid != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoLoadResultModel.llsid);
        }
        if (videoLoadResultModel.creativeId != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoLoadResultModel.creativeId);
        }
        if (videoLoadResultModel.requestId != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoLoadResultModel.requestId);
        }
        if (videoLoadResultModel.extraInfo != null && !videoLoadResultModel.extraInfo.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoLoadResultModel.extraInfo);
        }
        return jSONObject;
    }
}
