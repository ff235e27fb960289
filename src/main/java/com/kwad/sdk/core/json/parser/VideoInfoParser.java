/*
 * Copies a video play record (start and end times, duration, play type, two URLs and several long
 * identifiers) between a VideoPlayInfo and a JSONObject. parseJson reads every field with the opt
 * getters, so absent keys give 0 or "". toJson writes only fields that differ from those defaults,
 * so a record keeps its values through a write-then-read cycle. Each key comes from
 * StringDecoder.decode. When toJson is given an existing object, fields are added into it and that
 * same object is returned.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.video.player.model.VideoPlayInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoInfoParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        applyFields((VideoPlayInfo) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((VideoPlayInfo) jsonModel, json);
    }

    private static void applyFields(VideoPlayInfo videoPlayInfo, JSONObject json) {
        // With null JSON the model keeps whatever values it already had.
        if (json == null) {
            return;
        }
        // optLong returns 0 for a missing key or a value that cannot be read as a number; the
        // other long and int fields below behave the same way.
        videoPlayInfo.startTime = json.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.endTime = json.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.videoDuration = json.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.playType = json.optInt(StringDecoder.decode("", ""));
        videoPlayInfo.videoUrl = json.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as "null"; this check, like the one for originUrl below,
        // turns it into "".
        if (JSONObject.NULL.toString().equals(videoPlayInfo.videoUrl)) {
            videoPlayInfo.videoUrl = "";
        }
        videoPlayInfo.llsid = json.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.creativeId = json.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.pageId = json.optLong(StringDecoder.decode("", ""));
        videoPlayInfo.originUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(videoPlayInfo.originUrl)) {
            videoPlayInfo.originUrl = "";
        }
    }

    private static JSONObject buildJson(VideoPlayInfo videoPlayInfo, JSONObject json) {
        // A fresh object is created only when the caller passes none.
        if (json == null) {
            json = new JSONObject();
        }
        // Each numeric field is skipped when 0. For example, startTime 0 with endTime 5000
        // produces only the end-time key.
        if (videoPlayInfo.startTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayInfo.startTime);
        }
        if (videoPlayInfo.endTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayInfo.endTime);
        }
        if (videoPlayInfo.videoDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayInfo.videoDuration);
        }
        if (videoPlayInfo.playType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayInfo.playType);
        }
        String videoUrl = videoPlayInfo.videoUrl;
        // Null and empty URLs are both omitted, so a null videoUrl comes back as "" after a write
        // and a read.
        if (videoUrl != null && !videoUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayInfo.videoUrl);
        }
        if (videoPlayInfo.llsid != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayInfo.llsid);
        }
        if (videoPlayInfo.creativeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayInfo.creativeId);
        }
        if (videoPlayInfo.pageId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayInfo.pageId);
        }
        String originUrl = videoPlayInfo.originUrl;
        if (originUrl != null && !originUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayInfo.originUrl);
        }
        return json;
    }
}
