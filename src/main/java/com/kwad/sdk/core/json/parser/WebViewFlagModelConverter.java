/*
 * Converts a WebViewFlagModel's enabled flag and integer type to and from a JSONObject. parseJson
 * fills the given model in place, and toJson writes into the given object or a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewFlagModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewFlagModelConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fillFields((WebViewFlagModel) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((WebViewFlagModel) jsonModel, jSONObject);
    }

    private static void fillFields(WebViewFlagModel webViewFlagModel, JSONObject jSONObject) {
        // Null input returns before any field is touched.
        if (jSONObject == null) {
            return;
        }
        // Absent keys read as false and 0.
        webViewFlagModel.enabled = jSONObject.optBoolean(StringDecoder.decode("", ""));
        webViewFlagModel.type = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(WebViewFlagModel webViewFlagModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Only true and nonzero values are written, so a model with enabled false and type 0
        // produces an empty object that reads back to the same values.
        if (webViewFlagModel.enabled) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewFlagModel.enabled);
        }
        if (webViewFlagModel.type != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewFlagModel.type);
        }
        return jSONObject;
    }
}
