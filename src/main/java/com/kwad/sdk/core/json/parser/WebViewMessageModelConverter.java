/*
 * Carries a WebViewMessageModel's single message string to and from a JSONObject. parseJson and
 * toJson cast the JsonModel and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewMessageModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewMessageModelConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fillFields((WebViewMessageModel) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((WebViewMessageModel) jsonModel, jSONObject);
    }

    private static void fillFields(WebViewMessageModel webViewMessageModel, JSONObject jSONObject) {
        // A null source returns with the message left as it was.
        if (jSONObject == null) {
            return;
        }
        // optString returns an empty string for a missing key. JSONObject.NULL prints as "null",
        // so a null value or that literal text is also mapped to empty.
        webViewMessageModel.message = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewMessageModel.message)) {
            webViewMessageModel.message = "";
        }
    }

    private static JSONObject writeFields(WebViewMessageModel webViewMessageModel, JSONObject jSONObject) {
        // Creates an object only when the caller passes null; otherwise the key is added to the
        // caller's object.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Null or empty messages add no key, which the parse side reads back as an empty string.
        if (webViewMessageModel.message != null && !webViewMessageModel.message.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewMessageModel.message);
        }
        return jSONObject;
    }
}
