/*
 * Reads and writes a page-info model's single URL field against a JSONObject, under a key produced
 * by StringDecoder.decode. parseJson fills the model from JSON and toJson writes it back, each by
 * casting the JsonModel and handing it to a private static helper.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.PageInfoHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PageInfoParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException if a different JsonModel subtype is passed in.
        applyFields((PageInfoHandler.JsPageInfo) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((PageInfoHandler.JsPageInfo) jsonModel, json);
    }

    private static void applyFields(PageInfoHandler.JsPageInfo jsPageInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        jsPageInfo.pageUrl = json.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null" and a missing key into "", so this maps
        // the "null" text back to an empty URL.
        if (JSONObject.NULL.toString().equals(jsPageInfo.pageUrl)) {
            jsPageInfo.pageUrl = "";
        }
    }

    private static JSONObject buildJson(PageInfoHandler.JsPageInfo jsPageInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String pageUrl = jsPageInfo.pageUrl;
        // A null or empty URL writes no key, and parsing that output gives "" again, so a write
        // followed by a read keeps the value.
        if (pageUrl != null && !pageUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), jsPageInfo.pageUrl);
        }
        return json;
    }
}
