/*
 * Reads and writes the title, url, code and message of a WebViewInfo against a JSONObject. The
 * public methods cast the JsonModel and delegate to private static overloads. Strings default to
 * "" and code to 0, and the writer leaves those defaults out so they survive a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.data.WebViewInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewInfoConverter implements JsonParser2 {
    @Override
    public final void parseFromJson(JsonModel targetModel, JSONObject jsonObject) {
        parseFromJson((WebViewInfo) targetModel, jsonObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel targetModel, JSONObject jsonObject) {
        WebViewInfo webViewInfo = (WebViewInfo) targetModel;
        return writeToJson(webViewInfo, jsonObject);
    }

    private static void parseFromJson(WebViewInfo webViewInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optString gives "" for a missing key and "null" for a JSON null; the check below maps
        // the latter to "" as well.
        webViewInfo.title = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewInfo.title)) {
            webViewInfo.title = "";
        }
        webViewInfo.url = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewInfo.url)) {
            webViewInfo.url = "";
        }
        // A missing or non-numeric code parses as 0.
        webViewInfo.code = jSONObject.optInt(StringDecoder.decode("", ""));
        webViewInfo.message = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewInfo.message)) {
            webViewInfo.message = "";
        }
    }

    /**
     * With null a fresh object is created; otherwise the caller's object receives the entries and
     * is returned.
     */
    private static JSONObject writeToJson(WebViewInfo webViewInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (webViewInfo.title != null && !webViewInfo.title.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewInfo.title);
        }
        if (webViewInfo.url != null && !webViewInfo.url.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewInfo.url);
        }
        // A code of 5 writes the entry, while 0 writes none and reads back as 0.
        if (webViewInfo.code != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewInfo.code);
        }
        // A null or empty message is left out, so parsing restores it as "".
        if (webViewInfo.message != null && !webViewInfo.message.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewInfo.message);
        }
        return jSONObject;
    }
}
