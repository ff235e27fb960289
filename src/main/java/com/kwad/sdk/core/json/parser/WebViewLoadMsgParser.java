/*
 * Copies the fields of WebViewLoadMsg, one int and four strings, between the model and a
 * JSONObject. parseJson and toJson cast the generic model and call private static methods that use
 * keys from StringDecoder.decode. Reading fills every field from its key, with defaults of 0 or
 * empty. Writing skips zero values and null or empty strings. A written object therefore parses
 * back to the same values, except that null strings come back as empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.WebViewLoadMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewLoadMsgParser
        implements JsonParser2 {
    /**
     * The cast throws ClassCastException for any other model type.
     */
    @Override
    public final void parseJson(JsonModel jsonModelBase, JSONObject jSONObject) {
        parseFields((WebViewLoadMsg) jsonModelBase, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModelBase, JSONObject jSONObject) {
        return writeFields((WebViewLoadMsg) jsonModelBase, jSONObject);
    }

    private static void parseFields(WebViewLoadMsg webViewLoadMsg, JSONObject jSONObject) {
        // On a null object nothing is read, and the model keeps its fields.
        if (jSONObject == null) {
            return;
        }
        webViewLoadMsg.url = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        // The text "null", which optString can give for a JSON null, is stored as empty so that
        // the writer skips it.
        if (JSONObject.NULL.toString().equals(webViewLoadMsg.url)) {
            webViewLoadMsg.url = "";
        }
        webViewLoadMsg.state = jSONObject.optInt(
                StringDecoder.decode("", "")
        );
        // interval and costTime are read as strings, so a numeric JSON value comes back in its
        // string form.
        webViewLoadMsg.interval = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        if (JSONObject.NULL.toString().equals(webViewLoadMsg.interval)) {
            webViewLoadMsg.interval = "";
        }
        webViewLoadMsg.failReason = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        if (JSONObject.NULL.toString().equals(webViewLoadMsg.failReason)) {
            webViewLoadMsg.failReason = "";
        }
        webViewLoadMsg.costTime = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        if (JSONObject.NULL.toString().equals(webViewLoadMsg.costTime)) {
            webViewLoadMsg.costTime = "";
        }
    }

    private static JSONObject writeFields(WebViewLoadMsg webViewLoadMsg, JSONObject jSONObject) {
        // Fills the passed object in place, or a new one if none is given, and returns it.
        JSONObject jSONObject2 = jSONObject == null ? new JSONObject() : jSONObject;
        if (!(webViewLoadMsg.url == null || webViewLoadMsg.url.equals(""))) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    webViewLoadMsg.url
            );
        }
        // For example, a state of 0 writes no key and reads back as 0 through optInt. A state of 2
        // is written and read as 2.
        if (webViewLoadMsg.state != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    webViewLoadMsg.state
            );
        }
        if (!(webViewLoadMsg.interval == null || webViewLoadMsg.interval.equals(""))) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    webViewLoadMsg.interval
            );
        }
        if (!(webViewLoadMsg.failReason == null || webViewLoadMsg.failReason.equals(""))) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    webViewLoadMsg.failReason
            );
        }
        // Like the other strings, costTime is skipped when null or empty, so it reads back as
        // empty.
        if (!(webViewLoadMsg.costTime == null || webViewLoadMsg.costTime.equals(""))) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    webViewLoadMsg.costTime
            );
        }
        return jSONObject2;
    }
}
