/*
 * Copies the single data string of a JsDataModel between the model and a JSONObject for
 * JsonParser2. parseJson and toJson cast the model and call readFields or writeFields with the
 * same StringDecoder.decode key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.JsDataModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebJsDataJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((JsDataModel) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((JsDataModel) model, json);
    }

    private static void readFields(JsDataModel model, JSONObject json) {
        if (json == null) return;
        // The text "null", which is how JSONObject.NULL prints, is turned into an empty string so
        // that it is dropped on the next write.
        model.data = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.data)) {
            model.data = "";
        }
    }

    private static JSONObject writeFields(JsDataModel model, JSONObject json) {
        if (json == null) json = new JSONObject();
        // Null and empty data are both skipped, which leaves json without the key. The returned
        // object is the one passed in, or a new one if that was null.
        if (model.data != null && !model.data.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.data);
        }
        return json;
    }

}
