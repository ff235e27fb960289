/*
 * Converts a PhotoInfo.VideoInfo's URLs, duration, size, dimensions and four position ratios to
 * and from a JSONObject whose keys come from StringDecoder.decrypt. parseJson and toJson cast the
 * model and delegate to private helpers. Parsing uses the opt getters, maps a JSON null string to
 * empty, and gives widthRatio and heightRatio a decoded fallback instead of the getter's default.
 * Building omits empty strings and zero numbers but always writes the two ratios, so reparsing
 * yields the stored ratio rather than its fallback.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseVideoInfo((PhotoInfo.VideoInfo)jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildVideoInfo((PhotoInfo.VideoInfo)jsonModel, jSONObject);
    }

    private static void parseVideoInfo(PhotoInfo.VideoInfo videoInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        videoInfo.videoUrl = jSONObject.optString(StringDecoder.decrypt("", ""));
        // optString returns "null" for a JSON null value, so that text is reset to empty here and
        // for manifest and firstFrame.
        if (JSONObject.NULL.toString().equals(videoInfo.videoUrl)) {
            videoInfo.videoUrl = "";
        }
        videoInfo.manifest = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(videoInfo.manifest)) {
            videoInfo.manifest = "";
        }
        videoInfo.firstFrame = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(videoInfo.firstFrame)) {
            videoInfo.firstFrame = "";
        }
        // Missing or non-numeric keys read as 0 for duration, size, width and height.
        videoInfo.duration = jSONObject.optLong(StringDecoder.decrypt("", ""));
        videoInfo.size = jSONObject.optInt(StringDecoder.decrypt("", ""));
        videoInfo.width = jSONObject.optInt(StringDecoder.decrypt("", ""));
        videoInfo.height = jSONObject.optInt(StringDecoder.decrypt("", ""));
        // optDouble without a fallback gives NaN, not 0, for a missing or non-numeric key.
        videoInfo.leftRatio = jSONObject.optDouble(StringDecoder.decrypt("", ""));
        videoInfo.topRatio = jSONObject.optDouble(StringDecoder.decrypt("", ""));
        // The fallback is built from decoded text on each call; new Double throws
        // NumberFormatException if that text is not a number.
        videoInfo.widthRatio = jSONObject.optDouble(StringDecoder.decrypt("", ""), new Double(StringDecoder.decrypt("", "")).doubleValue());
        videoInfo.heightRatio = jSONObject.optDouble(StringDecoder.decrypt("", ""), new Double(StringDecoder.decrypt("", "")).doubleValue());
    }

    private static JSONObject buildVideoInfo(PhotoInfo.VideoInfo videoInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (videoInfo.videoUrl != null && !videoInfo.videoUrl.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.videoUrl);
        }
        if (videoInfo.manifest != null && !videoInfo.manifest.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.manifest);
        }
        if (videoInfo.firstFrame != null && !videoInfo.firstFrame.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.firstFrame);
        }
        if (videoInfo.duration != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.duration);
        }
        if (videoInfo.size != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.size);
        }
        if (videoInfo.width != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.width);
        }
        if (videoInfo.height != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.height);
        }
        // Ratios equal to 0.0 are left out; because 0.0 compares equal to -0.0, both are skipped.
        if (videoInfo.leftRatio != 0.0D) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.leftRatio);
        }
        if (videoInfo.topRatio != 0.0D) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.topRatio);
        }
        // Written even at 0.0, because an absent key would parse to the decoded fallback instead
        // of the stored value.
        JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.widthRatio);
        JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), videoInfo.heightRatio);
        return jSONObject;
    }
}
