/*
 * Maps the single integer state of a ViewState to and from a JSONObject; the JsonParser2 methods
 * cast the model and delegate to private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.ViewState;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ViewStateJsonAdapter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel target, JSONObject jsonObject) {
        parseFromJson((ViewState) target, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel target, JSONObject jsonObject) {
        return toJson((ViewState) target, jsonObject);
    }

    private static void parseFromJson(ViewState viewState, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 for a missing or non-numeric value, which overwrites any earlier state.
        viewState.state = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(ViewState viewState, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // State 0 is omitted, which matches the default that parsing gives for a missing key.
        if (viewState.state != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), viewState.state);
        }
        return jsonObject;
    }
}
