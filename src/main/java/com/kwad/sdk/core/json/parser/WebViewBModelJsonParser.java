/*
 * Serializes the single int value of a WebViewBModel: the interface methods cast the model and
 * delegate, reading uses optInt so a missing key gives 0, and writing leaves out a zero value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewBModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewBModelJsonParser implements JsonParser2 {
    @Override
    public final void readFromJson(JsonModel model, JSONObject jSONObject) {
        readFromJson2((WebViewBModel) model, jSONObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel model, JSONObject jSONObject) {
        return writeToJson2((WebViewBModel) model, jSONObject);
    }

    private static void readFromJson2(WebViewBModel webViewBModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A non-numeric entry also reads as 0; a null JSON object returns earlier and leaves value
        // unchanged.
        webViewBModel.value = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson2(WebViewBModel webViewBModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Example: value 5 writes one key, while value 0 writes nothing and returns the new or
        // caller-supplied object untouched.
        if (webViewBModel.value != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewBModel.value);
        }
        return jSONObject;
    }
}
