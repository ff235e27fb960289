/*
 * Moves the single int value of a WebViewInfo between the model and a JSONObject. parseJson reads
 * it with optInt, so a missing or non-numeric key gives 0. The writer leaves the key out when the
 * value is 0, so a round trip still yields 0. toJson fills the caller's object, or a new one when
 * it is null.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.data.model.WebViewInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewInfoConverter2 implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        WebViewInfo webViewInfo = (WebViewInfo) jsonModel;
        // A null json leaves the current value in place.
        if (json != null) {
            webViewInfo.value = json.optInt(StringDecoder.decode("", ""));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeWebViewInfo((WebViewInfo) jsonModel, json);
    }

    private static JSONObject writeWebViewInfo(WebViewInfo webViewInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        int value = webViewInfo.value;
        // Zero is left out because optInt reads a missing key back as 0. For example, a value of 5
        // is written and read as 5, and 0 writes nothing and reads as 0.
        if (value != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), value);
        }
        return json;
    }
}
