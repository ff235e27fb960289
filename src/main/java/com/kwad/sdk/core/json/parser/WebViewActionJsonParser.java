/*
 * Moves a WebViewActionInfo to and from a JSONObject: the strings action and extraData, and the
 * integers actionType and subType. parseJson and toJson cast the generic model and delegate to
 * readFields and writeFields, which look up each key through StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewActionInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewActionJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        readFields((WebViewActionInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((WebViewActionInfo) jsonModel, jSONObject);
    }

    private static void readFields(WebViewActionInfo webViewActionInfo, JSONObject jSONObject) {
        // A null source leaves the model as it was.
        if (jSONObject == null) {
            return;
        }
        webViewActionInfo.action = jSONObject.optString(StringDecoder.decode("", ""));
        // An action read as the text "null" is cleared to an empty string.
        if (JSONObject.NULL.toString().equals(webViewActionInfo.action)) {
            webViewActionInfo.action = "";
        }
        // actionType and subType read as 0 when they are absent or non-numeric.
        webViewActionInfo.actionType = jSONObject.optInt(StringDecoder.decode("", ""));
        webViewActionInfo.subType = jSONObject.optInt(StringDecoder.decode("", ""));
        webViewActionInfo.extraData = jSONObject.optString(StringDecoder.decode("", ""));
        // extraData is kept as a string even if the stored value is a nested JSON value, because
        // optString returns the text form of whatever is stored.
        if (JSONObject.NULL.toString().equals(webViewActionInfo.extraData)) {
            webViewActionInfo.extraData = "";
        }
    }

    private static JSONObject writeFields(WebViewActionInfo webViewActionInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Strings are written only when non-null and non-empty, and integers only when nonzero; an
        // action with actionType 3 and nothing else set writes just one key.
        if (webViewActionInfo.action != null && !webViewActionInfo.action.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewActionInfo.action);
        }
        if (webViewActionInfo.actionType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewActionInfo.actionType);
        }
        if (webViewActionInfo.subType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewActionInfo.subType);
        }
        if (webViewActionInfo.extraData != null && !webViewActionInfo.extraData.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewActionInfo.extraData);
        }
        return jSONObject;
    }
}
