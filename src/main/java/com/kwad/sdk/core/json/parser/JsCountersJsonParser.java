/*
 * Maps the three int counters of a JsCountersRequest to and from a JSONObject. parseJson
 * overwrites every counter and defaults to 0 when a key is missing, while toJson writes only
 * counters that differ from 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.jstext.JsCountersRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsCountersJsonParser implements JsonParser2 {
    private static void parseJson(JsCountersRequest jsCountersRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each counter is read on its own, so a payload carrying one key resets the other two to
        // 0. For example, input holding only the first key with 3 leaves firstCount 3, secondCount
        // 0 and thirdCount 0.
        jsCountersRequest.firstCount = jsonObject.optInt(StringDecoder.decode("", ""));
        jsCountersRequest.secondCount = jsonObject.optInt(StringDecoder.decode("", ""));
        jsCountersRequest.thirdCount = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * When the caller passes an existing object, the counters are added into it and that same
     * instance is returned. A null argument gets a new JSONObject.
     */
    private static JSONObject toJson(JsCountersRequest jsCountersRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (jsCountersRequest.firstCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    jsCountersRequest.firstCount);
        }
        if (jsCountersRequest.secondCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    jsCountersRequest.secondCount);
        }
        if (jsCountersRequest.thirdCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    jsCountersRequest.thirdCount);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((JsCountersRequest) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((JsCountersRequest) jsonModel, jsonObject);
    }
}
