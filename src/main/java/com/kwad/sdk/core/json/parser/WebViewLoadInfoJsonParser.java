/*
 * Converts a WebViewLoadInfo model to and from a JSONObject through JsonParser2, covering url,
 * title and the success flag. fromJson and toJson cast the model and pass it to readFields and
 * writeFields. readFields does nothing for a null source, and writeFields creates an object only
 * when it is given null.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.load.model.WebViewLoadInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewLoadInfoJsonParser implements JsonParser2 {
    @Override
    public final void fromJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readFields((WebViewLoadInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return writeFields((WebViewLoadInfo) jsonModel, jsonObject);
    }

    private static void readFields(WebViewLoadInfo webViewLoadInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing key gives "" here, and the check below also turns JSON null or a literal
        // "null" string into "", so url is never null after reading.
        webViewLoadInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        // optString returns the text "null" for JSON null values
        if (JSONObject.NULL.toString().equals(webViewLoadInfo.url)) {
            webViewLoadInfo.url = "";
        }
        webViewLoadInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewLoadInfo.title)) {
            webViewLoadInfo.title = "";
        }
        // optBoolean returns false for a missing key, matching writeFields, which omits success
        // when it is false.
        webViewLoadInfo.success = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(WebViewLoadInfo webViewLoadInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        final String url = webViewLoadInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewLoadInfo.url);
        }
        final String title = webViewLoadInfo.title;
        if (title != null && !title.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewLoadInfo.title);
        }
        final boolean success = webViewLoadInfo.success;
        // Only true is written; a false flag leaves no key and reads back as false.
        if (success) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewLoadInfo.success);
        }
        return jsonObject;
    }
}
