/*
 * Converts the four int fields of a RequestStreamModel, a stream type and three values, to and
 * from JSON. Reading takes each key with optInt, so missing keys become 0. Writing skips any field
 * equal to 0, which keeps the JSON small while a read of it restores the same numbers. The public
 * interface methods cast the model and delegate to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.request.model.stream.RequestStreamModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RequestStreamJsonParser implements JsonParser2 {
    @Override
    public final void readFromJson(JsonModel model, JSONObject jSONObject) {
        // A model of another type fails the cast with ClassCastException.
        readFromJson2((RequestStreamModel) model, jSONObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel model, JSONObject jSONObject) {
        return writeToJson2((RequestStreamModel) model, jSONObject);
    }

    private static void readFromJson2(RequestStreamModel requestStreamModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        requestStreamModel.streamType = jSONObject.optInt(StringDecoder.decode("", ""));
        requestStreamModel.firstValue = jSONObject.optInt(StringDecoder.decode("", ""));
        requestStreamModel.secondValue = jSONObject.optInt(StringDecoder.decode("", ""));
        requestStreamModel.thirdValue = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Example: streamType 2 with all three values 0 produces an object holding only the stream
     * type key, and reading it back gives 2, 0, 0, 0.
     */
    private static JSONObject writeToJson2(RequestStreamModel requestStreamModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (requestStreamModel.streamType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), requestStreamModel.streamType);
        }
        if (requestStreamModel.firstValue != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), requestStreamModel.firstValue);
        }
        if (requestStreamModel.secondValue != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), requestStreamModel.secondValue);
        }
        if (requestStreamModel.thirdValue != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), requestStreamModel.thirdValue);
        }
        return jSONObject;
    }
}
