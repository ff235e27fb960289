/*
 * Reads and writes a JsStatus, an int status plus an errorMsg string, against a JSONObject. The
 * public methods cast the JsonModel and delegate to private static overloads. Defaults are 0 and
 * "", and the writer omits them, so they survive a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsStatusHandler.JsStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsStatusConverter implements JsonParser2 {
    @Override
    public final void parseFromJson(JsonModel targetModel, JSONObject jsonObject) {
        parseFromJson((JsStatus) targetModel, jsonObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel targetModel, JSONObject jsonObject) {
        JsStatus jsStatus = (JsStatus) targetModel;
        return writeToJson(jsStatus, jsonObject);
    }

    private static void parseFromJson(JsStatus jsStatus, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A missing or non-numeric status parses as 0.
        jsStatus.status = jSONObject.optInt(StringDecoder.decode("", ""));
        jsStatus.errorMsg = jSONObject.optString(StringDecoder.decode("", ""));
        // The text "null", which optString gives for a JSON null, is turned into "" like a missing
        // key.
        if (JSONObject.NULL.toString().equals(jsStatus.errorMsg)) {
            jsStatus.errorMsg = "";
        }
    }

    private static JSONObject writeToJson(JsStatus jsStatus, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // A status of 0 is omitted, so a status of 0 with an empty errorMsg produces an object
        // with no entries.
        if (jsStatus.status != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsStatus.status);
        }
        if (jsStatus.errorMsg != null && !jsStatus.errorMsg.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsStatus.errorMsg);
        }
        return jSONObject;
    }
}
