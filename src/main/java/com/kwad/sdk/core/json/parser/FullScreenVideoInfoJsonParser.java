/*
 * Serialises the single boolean switch of AdInfo.FullScreenVideoInfo. The public JsonParser2
 * methods cast the model to that type before delegating, so a wrong model type fails with
 * ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FullScreenVideoInfoJsonParser implements JsonParser2 {
    private static void parseJson(AdInfo.FullScreenVideoInfo fullScreenVideoInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean gives false for an absent key. It also accepts the strings "true" and
        // "false", ignoring case.
        fullScreenVideoInfo.fullScreenEndCardSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdInfo.FullScreenVideoInfo fullScreenVideoInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only true is written. False is omitted and reads back as false, so the round trip holds.
        if (fullScreenVideoInfo.fullScreenEndCardSwitch) {
            String key = StringDecoder.decode("", "");
            boolean value = fullScreenVideoInfo.fullScreenEndCardSwitch;
            JsonUtils.putValue(jsonObject, key, value);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((AdInfo.FullScreenVideoInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdInfo.FullScreenVideoInfo) jsonModel, jsonObject);
    }
}
