/*
 * Maps the boolean flag of a WebViewDModel to and from JSON. The public methods cast the model and
 * call static helpers; reading turns a missing or non-boolean entry into false, and writing adds
 * the key only when flag is true.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewDModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewDModelJsonParser implements JsonParser2 {
    @Override
    public final void readFromJson(JsonModel model, JSONObject jSONObject) {
        readFromJson2((WebViewDModel) model, jSONObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel model, JSONObject jSONObject) {
        return writeToJson2((WebViewDModel) model, jSONObject);
    }

    private static void readFromJson2(WebViewDModel webViewDModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optBoolean also accepts the strings "true" and "false", ignoring case.
        webViewDModel.flag = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson2(WebViewDModel webViewDModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // False is left out since the reader restores it by default.
        if (webViewDModel.flag) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewDModel.flag);
        }
        return jSONObject;
    }
}
