/*
 * Converts JsAdStyleParams to and from a JSONObject for the JsonConverter interface by casting and
 * delegating to two static helpers. Both fields fall back to decoded defaults when parsing, and
 * both are always written when serializing.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsAdStyleHandler.JsAdStyleParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsAdInfoConverter implements JsonConverter {
    @Override
    public final void parseJson(final JsonModel jsonModel, JSONObject json) {
        JsAdInfoConverter.parseJsAdInfo((JsAdStyleParams) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, JSONObject json) {
        return JsAdInfoConverter.toJsAdInfoJson((JsAdStyleParams) jsonModel, json);
    }

    private static void parseJsAdInfo(final JsAdStyleParams param, JSONObject json) {
        if (json == null) {
            return;
        }
        // Each fallback is parsed from a decoded string on every call. Long.valueOf and
        // Integer.valueOf throw NumberFormatException if that text is not numeric, and the result
        // is unboxed.
        param.creativeId = json.optLong(StringDecoder.decode("", ""), Long.valueOf(StringDecoder.decode("", "")));
        param.adStyle = json.optInt(StringDecoder.decode("", ""), Integer.valueOf(StringDecoder.decode("", "")));
    }

    private static JSONObject toJsAdInfoJson(final JsAdStyleParams param, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Both fields are written even when zero, so parsing this output returns the stored values
        // rather than the decoded fallbacks.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), param.creativeId);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), param.adStyle);
        return json;
    }
}
