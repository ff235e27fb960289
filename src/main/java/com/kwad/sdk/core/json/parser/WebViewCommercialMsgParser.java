/*
 * Converts WebViewCommercialMsg between the model and a JSONObject: five string fields, two nested
 * JSON objects and a double. parseJson and toJson cast the generic model and delegate to private
 * static methods, which read or write each field under a key from StringDecoder.decode. On read,
 * strings are normalized so that a null comes back as empty. On write, empty or null strings and a
 * zero rate are left out, so they read back as their defaults. The two nested objects are kept as
 * JSONObject values rather than being mapped to fields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.WebViewCommercialMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewCommercialMsgParser
        implements JsonParser2 {
    /**
     * A model of any other type throws ClassCastException.
     */
    @Override
    public final void parseJson(JsonModel jsonModelBase, JSONObject jSONObject) {
        parseFields((WebViewCommercialMsg) jsonModelBase, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModelBase, JSONObject jSONObject) {
        return writeFields((WebViewCommercialMsg) jsonModelBase, jSONObject);
    }

    private static void parseFields(WebViewCommercialMsg webViewCommercialMsg,
                                    JSONObject jSONObject) {
        // Returns before reading anything, so the model keeps all its prior values.
        if (jSONObject == null) {
            return;
        }
        webViewCommercialMsg.category = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        // optString can return the text "null" for a JSON null value; each string field maps that
        // text to empty.
        if (JSONObject.NULL.toString().equals(webViewCommercialMsg.category)) {
            webViewCommercialMsg.category = "";
        }
        webViewCommercialMsg.tag = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        if (JSONObject.NULL.toString().equals(webViewCommercialMsg.tag)) {
            webViewCommercialMsg.tag = "";
        }
        webViewCommercialMsg.primaryKey = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        if (JSONObject.NULL.toString().equals(webViewCommercialMsg.primaryKey)) {
            webViewCommercialMsg.primaryKey = "";
        }
        // optJSONObject yields null when the key is missing or its value is not an object, so msg
        // and extraParam may be null after parsing.
        webViewCommercialMsg.msg = jSONObject.optJSONObject(
                StringDecoder.decode("", "")
        );
        webViewCommercialMsg.extraParam = jSONObject.optJSONObject(
                StringDecoder.decode("", "")
        );
        webViewCommercialMsg.eventId = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        if (JSONObject.NULL.toString().equals(webViewCommercialMsg.eventId)) {
            webViewCommercialMsg.eventId = "";
        }
        // optDouble returns NaN, not 0, when the key is missing or its value is not numeric.
        webViewCommercialMsg.rate = jSONObject.optDouble(
                StringDecoder.decode("", "")
        );
        webViewCommercialMsg.suffixRatio = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        if (JSONObject.NULL.toString().equals(webViewCommercialMsg.suffixRatio)) {
            webViewCommercialMsg.suffixRatio = "";
        }
    }

    private static JSONObject writeFields(WebViewCommercialMsg webViewCommercialMsg,
                                          JSONObject jSONObject) {
        // Writes into the given object when there is one, otherwise into a new one, and returns
        // it.
        JSONObject jSONObject2 = jSONObject == null ? new JSONObject() : jSONObject;
        if (!(webViewCommercialMsg.category == null || webViewCommercialMsg.category.equals(""))) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    webViewCommercialMsg.category
            );
        }
        if (!(webViewCommercialMsg.tag == null || webViewCommercialMsg.tag.equals(""))) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    webViewCommercialMsg.tag
            );
        }
        if (!(webViewCommercialMsg.primaryKey == null || webViewCommercialMsg.primaryKey
                .equals(""))) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    webViewCommercialMsg.primaryKey
            );
        }
        // msg and extraParam are passed to putValue even when null; what happens to a null depends
        // on JsonUtils.
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                webViewCommercialMsg.msg
        );
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                webViewCommercialMsg.extraParam
        );
        if (!(webViewCommercialMsg.eventId == null || webViewCommercialMsg.eventId
                .equals(""))) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    webViewCommercialMsg.eventId
            );
        }
        // For example, a rate of 0.0 writes no key, while a rate of 0.5 is written as 0.5.
        if (webViewCommercialMsg.rate != 0.0d) {
            JsonUtils.putValue(jSONObject2,
                    StringDecoder.decode("", ""),
                    webViewCommercialMsg.rate
            );
        }
        if (!(webViewCommercialMsg.suffixRatio == null || webViewCommercialMsg.suffixRatio
                .equals(""))) {
            JsonUtils.putValue(jSONObject2,
                    StringDecoder.decode("", ""),
                    webViewCommercialMsg.suffixRatio
            );
        }
        return jSONObject2;
    }
}
