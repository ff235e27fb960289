/*
 * Converts the text field of a JsTextRequest to and from JSON, treating missing, null and empty
 * text alike in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.jstext.JsTextRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsTextJsonParser implements JsonParser2 {
    private static void parseJson(JsTextRequest jsTextRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // If the key holds JSON null, optString returns the NULL text, which the next check turns
        // into empty text. A missing key gives empty text directly.
        jsTextRequest.text = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsTextRequest.text)) {
            jsTextRequest.text = "";
        }
    }

    private static JSONObject toJson(JsTextRequest jsTextRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Skipping empty text keeps the serialised output consistent with what parsing would
        // produce.
        if (jsTextRequest.text != null && !jsTextRequest.text.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    jsTextRequest.text);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((JsTextRequest) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((JsTextRequest) jsonModel, jsonObject);
    }
}
