/*
 * Reads and writes the single height int of a WebViewSize to and from a JSONObject, casting the
 * generic model in parseJson and toJson.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewSize;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewSizeParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((WebViewSize) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((WebViewSize) jsonModel, jsonObject);
    }

    private static void readFields(WebViewSize webViewSize, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric value yields 0, and a null object leaves height as it was.
        webViewSize.height = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(WebViewSize webViewSize, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Height 0 is omitted, which reads back as 0; a height of 480 is written under its key.
        if (webViewSize.height != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewSize.height);
        }
        return jsonObject;
    }
}
