/*
 * Converts a WebViewShowModel (two flags, an int show time and a long timestamp) to and from a
 * JSONObject. parseJson and toJson cast the JsonModel and hand it to static helpers that read
 * every field or write only the non-default ones.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewShowModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewShowModelConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fillFields((WebViewShowModel) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((WebViewShowModel) jsonModel, jSONObject);
    }

    private static void fillFields(WebViewShowModel webViewShowModel, JSONObject jSONObject) {
        // A null source returns with the model unchanged.
        if (jSONObject == null) {
            return;
        }
        // Missing keys give false, 0 and 0L; optInt and optLong truncate a non-integral number.
        webViewShowModel.firstFlag = jSONObject.optBoolean(StringDecoder.decode("", ""));
        webViewShowModel.secondFlag = jSONObject.optBoolean(StringDecoder.decode("", ""));
        webViewShowModel.showTime = jSONObject.optInt(StringDecoder.decode("", ""));
        // timestamp is read with optLong, so values beyond the int range are kept.
        webViewShowModel.timestamp = jSONObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(WebViewShowModel webViewShowModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Only true flags and nonzero numbers are written: showTime 0 adds no key and parses back
        // as 0.
        if (webViewShowModel.firstFlag) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewShowModel.firstFlag);
        }
        if (webViewShowModel.secondFlag) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewShowModel.secondFlag);
        }
        if (webViewShowModel.showTime != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewShowModel.showTime);
        }
        if (webViewShowModel.timestamp != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewShowModel.timestamp);
        }
        return jSONObject;
    }
}
