/*
 * Maps a StateModel's single status field to and from a JSONObject key obtained from
 * StringDecoder.decrypt; parseJson and toJson cast the model and delegate to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.StateModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StateJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseState((StateModel)jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildState((StateModel)jsonModel, jSONObject);
    }

    private static void parseState(StateModel stateModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // The fallback for a missing or non-numeric key is parsed from decoded text on every call,
        // and new Integer throws NumberFormatException if that text is not an integer.
        stateModel.status = jSONObject.optInt(StringDecoder.decrypt("", ""), new Integer(StringDecoder.decrypt("", "")).intValue());
    }

    private static JSONObject buildState(StateModel stateModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Status is always written, even when zero.
        JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), stateModel.status);
        return jSONObject;
    }
}
