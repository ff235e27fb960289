/*
 * Serializes the int value of a WebViewCModel. Unlike the sibling parsers, the reader falls back
 * to a number parsed from a decoded string, and the writer always emits the key, so even 0 is
 * kept.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewCModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewCModelJsonParser implements JsonParser2 {
    @Override
    public final void readFromJson(JsonModel model, JSONObject jSONObject) {
        readFromJson2((WebViewCModel) model, jSONObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel model, JSONObject jSONObject) {
        return writeToJson2((WebViewCModel) model, jSONObject);
    }

    private static void readFromJson2(WebViewCModel webViewCModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // The fallback is parsed anew on each call with new Integer; a decoded string that is not
        // an integer throws NumberFormatException.
        webViewCModel.value = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeToJson2(WebViewCModel webViewCModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Written even when 0, because a missing key would read back as the parsed fallback rather
        // than 0.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewCModel.value);
        return jSONObject;
    }
}
