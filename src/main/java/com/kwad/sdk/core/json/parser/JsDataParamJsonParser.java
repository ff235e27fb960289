/*
 * Reads and writes the data string of a JsDataParamRequest. The public JsonParser2 entry points
 * cast the JsonModel and forward to the private static overloads, so passing another model type
 * throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.jsdataparam.JsDataParamRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsDataParamJsonParser implements JsonParser2 {
    private static void parseJson(JsDataParamRequest jsDataParamRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        jsDataParamRequest.data = jsonObject.optString(StringDecoder.decode("", ""));
        // The comparison also empties a genuine string whose text equals that of JSONObject.NULL,
        // because optString cannot tell the two apart.
        if (JSONObject.NULL.toString().equals(jsDataParamRequest.data)) {
            jsDataParamRequest.data = "";
        }
    }

    private static JSONObject toJson(JsDataParamRequest jsDataParamRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Empty text is treated like null here, so parsing an absent key and then serialising
        // produces no key.
        if (jsDataParamRequest.data != null && !jsDataParamRequest.data.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    jsDataParamRequest.data);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((JsDataParamRequest) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((JsDataParamRequest) jsonModel, jsonObject);
    }
}
