/*
 * Handles a JsDataRequest with one string field named data, which is read with optString and
 * written only when non-empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.jsdata.JsDataRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsDataJsonParser implements JsonParser2 {
    private static void parseJson(JsDataRequest jsDataRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing key gives empty text, and a JSON null is mapped to empty text below. After a
        // parse with non-null input, data is therefore never null.
        jsDataRequest.data = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsDataRequest.data)) {
            jsDataRequest.data = "";
        }
    }

    /**
     * Writes into the caller's object when one is given, otherwise into a new one, and returns
     * whichever was used.
     */
    private static JSONObject toJson(JsDataRequest jsDataRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (jsDataRequest.data != null && !jsDataRequest.data.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    jsDataRequest.data);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((JsDataRequest) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((JsDataRequest) jsonModel, jsonObject);
    }
}
