/*
 * Moves web error details between a WebErrorInfo and JSON: an error type and reason as strings,
 * and an error code and status code as ints, each under a key from StringDecoder.decode. Missing
 * or JSON-null strings read as "", and missing ints read as 0. toJson omits those same default
 * values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebErrorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebErrorParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        applyFields((WebErrorInfo) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((WebErrorInfo) jsonModel, json);
    }

    private static void applyFields(WebErrorInfo webErrorInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        webErrorInfo.errorType = json.optString(StringDecoder.decode("", ""));
        // optString returns a JSON null as "null", and it becomes "" here; a real string "null" in
        // the input is cleared the same way.
        if (JSONObject.NULL.toString().equals(webErrorInfo.errorType)) {
            webErrorInfo.errorType = "";
        }
        // errorCode and statusCode are separate keys, and a missing one reads as 0 without
        // affecting the other.
        webErrorInfo.errorCode = json.optInt(StringDecoder.decode("", ""));
        webErrorInfo.errorReason = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webErrorInfo.errorReason)) {
            webErrorInfo.errorReason = "";
        }
        webErrorInfo.statusCode = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(WebErrorInfo webErrorInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String errorType = webErrorInfo.errorType;
        // A null or empty error type is omitted, so toJson on an all-default WebErrorInfo adds no
        // keys and returns a new empty object or the caller's object unchanged.
        if (errorType != null && !errorType.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), webErrorInfo.errorType);
        }
        if (webErrorInfo.errorCode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), webErrorInfo.errorCode);
        }
        String errorReason = webErrorInfo.errorReason;
        if (errorReason != null && !errorReason.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), webErrorInfo.errorReason);
        }
        if (webErrorInfo.statusCode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), webErrorInfo.statusCode);
        }
        return json;
    }
}
