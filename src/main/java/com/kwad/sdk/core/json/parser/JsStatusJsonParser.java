/*
 * Maps the single integer status of a JsStatusModel to and from a JSONObject; the JsonParser2
 * methods cast the generic model and pass it to private static helpers, and writing leaves the key
 * out when status is zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.status.JsStatusModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsStatusJsonParser implements JsonParser2 {
    @Override
    public final void readFromJson(JsonModel model, JSONObject jSONObject) {
        // Passing any other JsonModel type throws ClassCastException here.
        readFromJson2((JsStatusModel) model, jSONObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel model, JSONObject jSONObject) {
        return writeToJson2((JsStatusModel) model, jSONObject);
    }

    private static void readFromJson2(JsStatusModel jsStatusModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt gives 0 when the key is absent or not numeric, which matches the zero that the
        // writer leaves out.
        jsStatusModel.status = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson2(JsStatusModel jsStatusModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (jsStatusModel.status != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsStatusModel.status);
        }
        return jSONObject;
    }
}
