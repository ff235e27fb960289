/*
 * Maps the single forcedWatch flag of DrawAdInfo to and from JSON through private static helpers
 * that the cast-and-delegate public methods call.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DrawAdInfoParser implements JsonModelParser {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((AdStyleInfo.PlayDetailInfo.DrawAdInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJsonFields((AdStyleInfo.PlayDetailInfo.DrawAdInfo) jsonModel, jsonObject);
    }

    private static void parseFields(AdStyleInfo.PlayDetailInfo.DrawAdInfo drawAdInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean returns false when the key is absent or the value cannot be read as a
        // boolean, so false is the default.
        drawAdInfo.forcedWatch = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJsonFields(AdStyleInfo.PlayDetailInfo.DrawAdInfo drawAdInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only true is written; false leaves the key out, and reading a missing key yields false
        // again, so the flag survives a round trip.
        if (drawAdInfo.forcedWatch) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), drawAdInfo.forcedWatch);
        }
        return jsonObject;
    }
}
