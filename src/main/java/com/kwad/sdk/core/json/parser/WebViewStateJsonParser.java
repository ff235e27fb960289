/*
 * Reads and writes the integer state of a WebViewStateInfo through a JSONObject: parseJson and
 * toJson cast the model and call readFields or writeFields, using the key StringDecoder.decode
 * returns.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewStateInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStateJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        readFields((WebViewStateInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((WebViewStateInfo) jsonModel, jSONObject);
    }

    private static void readFields(WebViewStateInfo webViewStateInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric state.
        webViewStateInfo.state = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(WebViewStateInfo webViewStateInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // A state of 0 is not written, so it and a missing key read back the same.
        if (webViewStateInfo.state != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewStateInfo.state);
        }
        return jSONObject;
    }
}
