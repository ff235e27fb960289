/*
 * Converts a PlayStats model to and from a JSONObject through JsonParser2, reading and writing
 * three fields: playCount as an int, and playDuration and lastPlayTime as longs. fromJson and
 * toJson cast the model and pass it to the private helpers. A null source is ignored, and a null
 * target is replaced by a new object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.stats.PlayStats;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayStatsJsonParser implements JsonParser2 {
    @Override
    public final void fromJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readFields((PlayStats) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return writeFields((PlayStats) jsonModel, jsonObject);
    }

    private static void readFields(PlayStats playStats, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Missing keys read as 0, the same value writeFields leaves out.
        playStats.playCount = jsonObject.optInt(StringDecoder.decode("", ""));
        playStats.playDuration = jsonObject.optLong(StringDecoder.decode("", ""));
        playStats.lastPlayTime = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(PlayStats playStats, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        final int playCount = playStats.playCount;
        // Example: a playCount of 0 writes no key while a playCount of 3 writes 3, and both read
        // back unchanged.
        if (playCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), playStats.playCount);
        }
        final long playDuration = playStats.playDuration;
        if (playDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), playStats.playDuration);
        }
        final long lastPlayTime = playStats.lastPlayTime;
        if (lastPlayTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), playStats.lastPlayTime);
        }
        return jsonObject;
    }
}
