/*
 * Copies the one text string of a TextInfo between the model and a JSONObject for JsonParser2.
 * parseJson and toJson cast the model and call readFields or writeFields under one
 * StringDecoder.decode key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebDownloadHandler.TextInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebJsTextInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((TextInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((TextInfo) model, json);
    }

    private static void readFields(TextInfo model, JSONObject json) {
        if (json == null) return;
        // optString yields an empty string for a missing key. The text "null" that JSONObject.NULL
        // prints as is also turned into an empty string, so both cases are skipped by writeFields.
        model.text = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.text)) {
            model.text = "";
        }
    }

    private static JSONObject writeFields(TextInfo model, JSONObject json) {
        // With a null json a fresh object is returned. With a given one, text is added to it only
        // when it is non-null and non-empty.
        if (json == null) json = new JSONObject();
        if (model.text != null && !model.text.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.text);
        }
        return json;
    }

}
