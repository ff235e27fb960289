/*
 * Converts the boolean flag and int value of a WebViewXModel between the model and a JSONObject.
 * The interface methods cast and delegate, absent keys read as false and 0, and the writer emits
 * each key only when it holds a non-default value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.handler.result.WebViewXModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewXModelJsonParser implements JsonParser2 {
    @Override
    public final void readFromJson(JsonModel model, JSONObject jSONObject) {
        readFromJson2((WebViewXModel) model, jSONObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel model, JSONObject jSONObject) {
        return writeToJson2((WebViewXModel) model, jSONObject);
    }

    private static void readFromJson2(WebViewXModel webViewXModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // Each key is read on its own, so a JSON object holding only one of them leaves the other
        // at false or 0.
        webViewXModel.flag = jSONObject.optBoolean(StringDecoder.decode("", ""));
        webViewXModel.value = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Example: flag false with value 3 gives an object holding only the value key, and reading it
     * back gives false and 3.
     */
    private static JSONObject writeToJson2(WebViewXModel webViewXModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (webViewXModel.flag) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewXModel.flag);
        }
        if (webViewXModel.value != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewXModel.value);
        }
        return jSONObject;
    }
}
