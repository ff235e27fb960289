/*
 * Reads two int settings from a JSON object into an AdInfo.AdFeedInfo and writes them back,
 * omitting zero values on output.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdFeedInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(final JsonModel jsonModel, final JSONObject json) {
        parseAdFeedInfo((AdInfo.AdFeedInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject json) {
        return adFeedInfoToJson((AdInfo.AdFeedInfo) jsonModel, json);
    }

    private static void parseAdFeedInfo(AdInfo.AdFeedInfo adFeedInfo, JSONObject json) {
        // A null json returns early, so both settings keep whatever values they already had.
        if (json == null) {
            return;
        }
        // optInt yields 0 for a missing key or a non-numeric value, so a value of 0 and an absent
        // key are indistinguishable after parsing. This is why the writer can skip zeros without
        // changing what a later parse produces.
        adFeedInfo.videoSoundType = json.optInt(StringDecoder.decode("", ""));
        adFeedInfo.videoAutoPlayType = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject adFeedInfoToJson(AdInfo.AdFeedInfo adFeedInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero values are left out of the output.
        if (adFeedInfo.videoSoundType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adFeedInfo.videoSoundType);
        }
        if (adFeedInfo.videoAutoPlayType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adFeedInfo.videoAutoPlayType);
        }
        return json;
    }
}
