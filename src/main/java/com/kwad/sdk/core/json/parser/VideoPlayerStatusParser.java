/*
 * Converts a player status model, holding a player type and a player behaviour code, to and from
 * JSON with keys from StringDecoder.decode. Unlike the type, the behaviour code has its own parse
 * fallback and is always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoPlayerStatusParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        applyFields((VideoPlayerStatus) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((VideoPlayerStatus) jsonModel, json);
    }

    private static void applyFields(VideoPlayerStatus videoPlayerStatus, JSONObject json) {
        if (json == null) {
            return;
        }
        videoPlayerStatus.mVideoPlayerType = json.optInt(StringDecoder.decode("", ""));
        // When the key is absent or not numeric, the value is an int parsed from a decoded string
        // through the Integer(String) constructor, not 0.
        videoPlayerStatus.mVideoPlayerBehavior = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject buildJson(VideoPlayerStatus videoPlayerStatus, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (videoPlayerStatus.mVideoPlayerType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayerStatus.mVideoPlayerType);
        }
        // Written even when 0, because 0 need not equal the parse fallback above, so leaving it
        // out could change the value on read-back.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPlayerStatus.mVideoPlayerBehavior);
        return json;
    }
}
