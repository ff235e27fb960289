/*
 * Maps the status integer of a JS callback status model to and from a JSONObject, with the key
 * from StringDecoder.decode. The JsonParser2 methods cast the model and delegate to the private
 * helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.StatusHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StatusInfoParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        applyFields((StatusHandler.JsCallbackStatus) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((StatusHandler.JsCallbackStatus) jsonModel, json);
    }

    private static void applyFields(StatusHandler.JsCallbackStatus jsCallbackStatus, JSONObject json) {
        // A null input leaves the model's status untouched rather than resetting it.
        if (json == null) {
            return;
        }
        // optInt gives 0 when the key is missing or its value cannot be read as a number.
        jsCallbackStatus.status = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(StatusHandler.JsCallbackStatus jsCallbackStatus, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A status of 0 is left out, which matches the 0 that parsing yields for an absent key.
        if (jsCallbackStatus.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), jsCallbackStatus.status);
        }
        return json;
    }
}
