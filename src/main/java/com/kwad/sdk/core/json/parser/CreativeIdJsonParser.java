/*
 * Reads and writes the single long creativeId of a CreativeIdRequest through a JSONObject. The
 * public JsonParser2 methods cast the model and delegate to private static overloads.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.creativeid.CreativeIdRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CreativeIdJsonParser implements JsonParser2 {
    private static void parseJson(CreativeIdRequest creativeIdRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The fallback for a missing or non-numeric key comes from Long.valueOf on decoded text.
        // That call runs on every parse, so the text must parse as a long, or
        // NumberFormatException is thrown even when the key is present.
        creativeIdRequest.creativeId = jsonObject.optLong(StringDecoder.decode("", ""),
                Long.valueOf(StringDecoder.decode("", "")).longValue());
    }

    private static JSONObject toJson(CreativeIdRequest creativeIdRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Unlike the other parsers here, the id is written even when it is zero.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), creativeIdRequest.creativeId);
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((CreativeIdRequest) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((CreativeIdRequest) jsonModel, jsonObject);
    }
}
