/*
 * Reads and writes the one statusCode int of a StatusInfo for JsonParser2. parseJson and toJson
 * cast the model and call readFields or writeFields under the same StringDecoder.decode key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebStatusHandler.StatusInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebJsStatusJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((StatusInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((StatusInfo) model, json);
    }

    private static void readFields(StatusInfo model, JSONObject json) {
        if (json == null) return;
        // optInt gives 0 when the key is missing or not a number, which is also the value
        // writeFields leaves out.
        model.statusCode = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(StatusInfo model, JSONObject json) {
        // A statusCode of 0 is not written, so the returned object may be the one passed in with
        // nothing added.
        if (json == null) json = new JSONObject();
        if (model.statusCode != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.statusCode);
        return json;
    }

}
