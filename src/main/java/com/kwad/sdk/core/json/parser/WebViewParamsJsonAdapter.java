/*
 * Converts a JsParamsHandler.WebViewParams, which holds a flag, a message, a code and a nested
 * WebViewJsonModel, to and from a JSONObject. The JsonParser2 methods cast the model and delegate
 * to private helpers. The nested model is parsed and written by its own code rather than here.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsParamsHandler.WebViewParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.jsbridge.model.WebViewJsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewParamsJsonAdapter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel target, JSONObject jsonObject) {
        parseFromJson((WebViewParams) target, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel target, JSONObject jsonObject) {
        return toJson((WebViewParams) target, jsonObject);
    }

    private static void parseFromJson(WebViewParams webViewParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean gives false and optInt gives 0 when keys are missing, and these are the same
        // values toJson skips.
        webViewParams.enabled = jsonObject.optBoolean(StringDecoder.decode("", ""));
        webViewParams.message = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewParams.message)) {
            webViewParams.message = "";
        }
        webViewParams.code = jsonObject.optInt(StringDecoder.decode("", ""));
        // A new WebViewJsonModel replaces any previous one on every parse. The nested object it
        // receives is null when the key is missing or not an object.
        webViewParams.webViewModel = new WebViewJsonModel();
        webViewParams.webViewModel.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toJson(WebViewParams webViewParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only true is written, so false and a missing key are equivalent.
        if (webViewParams.enabled) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewParams.enabled);
        }
        if (webViewParams.message != null && !webViewParams.message.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewParams.message);
        }
        if (webViewParams.code != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewParams.code);
        }
        // Unlike the other fields, the nested model is passed to putJsonModel with no null or
        // default check.
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), webViewParams.webViewModel);
        return jsonObject;
    }
}
