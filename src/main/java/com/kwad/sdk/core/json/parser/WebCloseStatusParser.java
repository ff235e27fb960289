/*
 * Maps a web close status, made of an interaction-success flag and a close type, to and from JSON
 * with keys from StringDecoder.decode. toJson leaves out false and 0, which are exactly what
 * parseJson yields for missing keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.WebCloseStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebCloseStatusParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        applyFields((WebCloseStatus) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((WebCloseStatus) jsonModel, json);
    }

    private static void applyFields(WebCloseStatus webCloseStatus, JSONObject json) {
        if (json == null) {
            return;
        }
        // optBoolean gives false when the key is absent, and it also accepts the strings "true" or
        // "false" in any letter case.
        webCloseStatus.interactSuccess = json.optBoolean(StringDecoder.decode("", ""));
        webCloseStatus.closeType = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(WebCloseStatus webCloseStatus, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Only true is written; a false flag produces no key.
        if (webCloseStatus.interactSuccess) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), webCloseStatus.interactSuccess);
        }
        if (webCloseStatus.closeType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), webCloseStatus.closeType);
        }
        return json;
    }
}
