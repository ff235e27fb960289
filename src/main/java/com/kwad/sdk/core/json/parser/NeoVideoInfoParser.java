/*
 * Handles JSON for AdMatrixInfo.NeoVideoInfo through a nested AdInteractionInfo kept under a
 * decoded key. Reading builds a new AdInteractionInfo and lets it parse its sub-object, and
 * writing hands it to JsonHelper.putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NeoVideoInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        AdMatrixInfo.NeoVideoInfo neoVideoInfo = (AdMatrixInfo.NeoVideoInfo) jsonModel;
        if (json != null) {
            // A new object is created for every non-null input, so an earlier interactionInfo is
            // replaced even if the key is absent.
            neoVideoInfo.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
            neoVideoInfo.interactionInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        AdMatrixInfo.NeoVideoInfo neoVideoInfo = (AdMatrixInfo.NeoVideoInfo) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putModel(json, StringDecoder.decode("", ""), neoVideoInfo.interactionInfo);
        return json;
    }
}
