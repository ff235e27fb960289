/*
 * Converts a web page status, made of an integer status code plus loaded and error flags, to and
 * from JSON with keys from StringDecoder.decode. The two flags are read and written independently,
 * so nothing here prevents both being true at once.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebPageStatusInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebPageStatusParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        applyFields((WebPageStatusInfo) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((WebPageStatusInfo) jsonModel, json);
    }

    private static void applyFields(WebPageStatusInfo webPageStatusInfo, JSONObject json) {
        if (json == null) {
            // With null JSON all three fields keep their previous values.
            return;
        }
        webPageStatusInfo.statusCode = json.optInt(StringDecoder.decode("", ""));
        // optBoolean yields false for an absent key, so a page is marked neither loaded nor in
        // error unless the JSON says so.
        webPageStatusInfo.pageLoaded = json.optBoolean(StringDecoder.decode("", ""));
        webPageStatusInfo.pageError = json.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(WebPageStatusInfo webPageStatusInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Only non-default values are written: a status of 0 and false flags are skipped. For
        // example, status 200 with pageLoaded true and pageError false gives two keys.
        if (webPageStatusInfo.statusCode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), webPageStatusInfo.statusCode);
        }
        if (webPageStatusInfo.pageLoaded) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), webPageStatusInfo.pageLoaded);
        }
        if (webPageStatusInfo.pageError) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), webPageStatusInfo.pageError);
        }
        return json;
    }
}
