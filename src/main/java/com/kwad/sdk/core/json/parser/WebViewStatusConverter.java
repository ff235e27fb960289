/*
 * Converts the single int statusCode of a WebViewStatus to and from a JSONObject, casting the
 * JsonModel in each public method and delegating to private static overloads.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.status.model.WebViewStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStatusConverter implements JsonParser2 {
    @Override
    public final void parseFromJson(JsonModel targetModel, JSONObject jsonObject) {
        parseFromJson((WebViewStatus) targetModel, jsonObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel targetModel, JSONObject jsonObject) {
        WebViewStatus webViewStatus = (WebViewStatus) targetModel;
        return writeToJson(webViewStatus, jsonObject);
    }

    private static void parseFromJson(WebViewStatus webViewStatus, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A missing or non-numeric value parses as 0, and a null object leaves statusCode
        // unchanged.
        webViewStatus.statusCode = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson(WebViewStatus webViewStatus, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Zero is omitted, so a status of 0 gives no entry and still reads back as 0.
        if (webViewStatus.statusCode != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewStatus.statusCode);
        }
        return jSONObject;
    }
}
