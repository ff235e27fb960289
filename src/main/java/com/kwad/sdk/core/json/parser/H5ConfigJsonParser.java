/*
 * Reads and writes the AdInfo.H5Config block: three int flags, a tip string and a boolean switch.
 * Parsing copies each key straight into the model using org.json defaults. Serialising writes only
 * non-default values, so a missing key and a default value mean the same thing in both directions.
 * The public JsonParser2 methods only cast and delegate.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class H5ConfigJsonParser
        implements JsonParser2 {
    private static void parseJson(AdInfo.H5Config h5Config, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        h5Config.apiMisTouch = jsonObject.optInt(StringDecoder.decode("", ""));
        h5Config.apiAdTag = jsonObject.optInt(StringDecoder.decode("", ""));
        h5Config.apiBreathLamp = jsonObject.optInt(StringDecoder.decode("", ""));
        // optString returns empty text for a missing key. A JSON null comes back as the text of
        // JSONObject.NULL, which the next check turns into empty text, and a real string with that
        // same text is cleared too.
        h5Config.tagTip = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(h5Config.tagTip)) {
            h5Config.tagTip = "";
        }
        h5Config.aggregateMiddlePageShowPathSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdInfo.H5Config h5Config, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (h5Config.apiMisTouch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    h5Config.apiMisTouch);
        }
        if (h5Config.apiAdTag != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    h5Config.apiAdTag);
        }
        if (h5Config.apiBreathLamp != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    h5Config.apiBreathLamp);
        }
        // Null and empty tips are both skipped, which matches the empty text that parsing
        // produces.
        if (h5Config.tagTip != null && !h5Config.tagTip.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    h5Config.tagTip);
        }
        if (h5Config.aggregateMiddlePageShowPathSwitch) {
            String key = StringDecoder.decode("", "");
            boolean value = h5Config.aggregateMiddlePageShowPathSwitch;
            JsonUtils.putValue(jsonObject, key, value);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((AdInfo.H5Config) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdInfo.H5Config) jsonModel, jsonObject);
    }
}
