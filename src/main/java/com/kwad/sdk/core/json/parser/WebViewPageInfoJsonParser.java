/*
 * Converts a WebViewPageInfo model to and from a JSONObject through JsonParser2, handling three
 * string fields: url, title and params. fromJson and toJson cast the model and pass it to
 * readFields and writeFields. Reading turns missing or JSON-null values into "", and writing skips
 * null or empty strings, so a null field comes back as "" after a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.page.WebViewPageInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewPageInfoJsonParser implements JsonParser2 {
    @Override
    public final void fromJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readFields((WebViewPageInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return writeFields((WebViewPageInfo) jsonModel, jsonObject);
    }

    private static void readFields(WebViewPageInfo webViewPageInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null source leaves the model unchanged.
            return;
        }
        webViewPageInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        // optString returns the text "null" for JSON null values
        if (JSONObject.NULL.toString().equals(webViewPageInfo.url)) {
            webViewPageInfo.url = "";
        }
        webViewPageInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewPageInfo.title)) {
            webViewPageInfo.title = "";
        }
        // params is stored as plain text; it is not parsed into a nested object here.
        webViewPageInfo.params = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewPageInfo.params)) {
            webViewPageInfo.params = "";
        }
    }

    private static JSONObject writeFields(WebViewPageInfo webViewPageInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        final String url = webViewPageInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewPageInfo.url);
        }
        final String title = webViewPageInfo.title;
        if (title != null && !title.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewPageInfo.title);
        }
        final String params = webViewPageInfo.params;
        // Example: a params of "" writes no key and a title of "Home" writes one; reading back
        // gives params "" and title "Home".
        if (params != null && !params.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewPageInfo.params);
        }
        // The result is the caller's object whenever one was passed in.
        return jsonObject;
    }
}
