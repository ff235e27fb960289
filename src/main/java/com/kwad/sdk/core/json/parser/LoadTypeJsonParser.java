/*
 * Reads and writes the single int loadType of a LoadTypeRequest, and omits it on output when it is
 * 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.loadtype.LoadTypeRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LoadTypeJsonParser implements JsonParser2 {
    private static void parseJson(LoadTypeRequest loadTypeRequest, JSONObject jsonObject) {
        // With null input the request keeps whatever loadType it already had. With a non-null
        // object that lacks the key, loadType becomes 0.
        if (jsonObject == null) {
            return;
        }
        loadTypeRequest.loadType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(LoadTypeRequest loadTypeRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (loadTypeRequest.loadType != 0) {
            // Because a zero loadType is skipped and a missing key parses as 0, the two states
            // cannot be told apart after a round trip.
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), loadTypeRequest.loadType);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((LoadTypeRequest) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((LoadTypeRequest) jsonModel, jsonObject);
    }
}
