/*
 * Converts a WebViewAdInfo, a mix of flags, integers, a long, a page URL and a nested
 * WebViewJsonModel, to and from a JSONObject. Fields read with zero defaults are written only when
 * non-zero, non-empty or true, while pageType, skipable, creativeId and adStyle, which carry
 * decoded fallbacks, are always written so a round trip keeps their values. parseJson and toJson
 * cast the JsonModel and delegate to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.bridge.model.WebViewAdInfo;
import com.kwad.sdk.core.webview.bridge.model.WebViewJsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewAdInfoJsonParser implements JsonParser2 {
    private static void parseFrom(WebViewAdInfo webViewAdInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        webViewAdInfo.enabled = jsonObject.optBoolean(StringDecoder.decode("", ""));
        webViewAdInfo.type = jsonObject.optInt(StringDecoder.decode("", ""));
        webViewAdInfo.status = jsonObject.optInt(StringDecoder.decode("", ""));
        // The pageType fallback is parsed with new Integer from a decoded string on each call; a
        // non-numeric string throws NumberFormatException and leaves the later fields unassigned.
        webViewAdInfo.pageType = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // A new WebViewJsonModel replaces the old one on every parse, even when the key holds no
        // object and optJSONObject returns null.
        webViewAdInfo.webViewModel = new WebViewJsonModel();
        webViewAdInfo.webViewModel.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        // new Boolean yields true only for the text "true" ignoring case and never throws, while
        // new Long on the next line throws NumberFormatException on text that is not a number.
        webViewAdInfo.skipable = jsonObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        webViewAdInfo.creativeId = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        webViewAdInfo.pageUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // Turns the literal "null" that optString returns for a JSON null into an empty string,
        // matching how writeTo skips an empty URL.
        if (JSONObject.NULL.toString().equals(webViewAdInfo.pageUrl)) {
            webViewAdInfo.pageUrl = "";
        }
        webViewAdInfo.loadMode = jsonObject.optInt(StringDecoder.decode("", ""));
        webViewAdInfo.adStyle = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        webViewAdInfo.allowSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeTo(WebViewAdInfo webViewAdInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        boolean z = webViewAdInfo.enabled;
        if (z) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), z);
        }
        int i = webViewAdInfo.type;
        if (i != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), i);
        }
        int i2 = webViewAdInfo.status;
        if (i2 != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), i2);
        }
        // pageType is written even when 0, so parsing the output gives back 0 instead of the
        // fallback.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewAdInfo.pageType);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), webViewAdInfo.webViewModel);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewAdInfo.skipable);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewAdInfo.creativeId);
        // A null or empty pageUrl is skipped and reads back as "" through optString's default.
        String str2 = webViewAdInfo.pageUrl;
        if (str2 != null && !str2.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewAdInfo.pageUrl);
        }
        int i3 = webViewAdInfo.loadMode;
        if (i3 != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), i3);
        }
        // adStyle, like pageType, is always written; allowSwitch after it is written only when
        // true.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewAdInfo.adStyle);
        boolean z2 = webViewAdInfo.allowSwitch;
        if (z2) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), z2);
        }
        return jsonObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFrom((WebViewAdInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTo((WebViewAdInfo) jsonModel, jsonObject);
    }
}
