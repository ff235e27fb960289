/*
 * Maps the enabled flag of FlagModel to and from JSON under a decoded key. false is never written,
 * and optBoolean reads a missing key as false.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.FlagModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewFlagParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        FlagModel model = (FlagModel) jsonModel;
        if (json != null) {
            // A null object leaves enabled as it was, while a non-null object without the key sets
            // it to false.
            model.enabled = json.optBoolean(StringDecoder.decode("", ""));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        FlagModel model = (FlagModel) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        if (model.enabled) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), model.enabled);
        }
        return json;
    }
}
