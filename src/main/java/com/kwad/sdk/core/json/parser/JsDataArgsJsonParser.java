/*
 * Moves the single data string of a JsDataArgsRequest between a JSONObject and the model, using
 * the same cast-and-delegate pair of JsonParser2 methods as the other parsers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.jsdataargs.JsDataArgsRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsDataArgsJsonParser implements JsonParser2 {
    private static void parseJson(JsDataArgsRequest jsDataArgsRequest, JSONObject jsonObject) {
        // A null input leaves the request untouched rather than clearing data.
        if (jsonObject == null) {
            return;
        }
        jsDataArgsRequest.data = jsonObject.optString(StringDecoder.decode("", ""));
        // Normalises a JSON null, which optString reports as the text of JSONObject.NULL, to empty
        // text.
        if (JSONObject.NULL.toString().equals(jsDataArgsRequest.data)) {
            jsDataArgsRequest.data = "";
        }
    }

    private static JSONObject toJson(JsDataArgsRequest jsDataArgsRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Null and empty data are both left out, so serialising an empty request adds no key to
        // the target object.
        if (jsDataArgsRequest.data != null && !jsDataArgsRequest.data.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    jsDataArgsRequest.data);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((JsDataArgsRequest) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((JsDataArgsRequest) jsonModel, jsonObject);
    }
}
