/*
 * Builds and serialises the two nested models of an AdMatrixInfo.InterstitialCardInfo, handing
 * each to its own parseJson or to JsonUtils.putModel instead of reading fields directly.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialCardInfoJsonParser implements JsonParser2 {
    private static void parseFrom(AdMatrixInfo.InterstitialCardInfo interstitialCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A fresh AdInteractionInfo and CycleAggregateInfo replace any previous ones on every
        // non-null parse, even when optJSONObject finds no object under the key and passes null
        // on, so both fields are non-null afterwards.
        interstitialCardInfo.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
        interstitialCardInfo.interactionInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        interstitialCardInfo.cycleAggregateInfo = new AdMatrixInfo.CycleAggregateInfo();
        interstitialCardInfo.cycleAggregateInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeTo(AdMatrixInfo.InterstitialCardInfo interstitialCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Both nested models are written whatever their contents, each under its own decoded key;
        // the null check on the target comes first so putModel always has an object to fill.
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), interstitialCardInfo.interactionInfo);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), interstitialCardInfo.cycleAggregateInfo);
        return jsonObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFrom((AdMatrixInfo.InterstitialCardInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTo((AdMatrixInfo.InterstitialCardInfo) jsonModel, jsonObject);
    }
}
