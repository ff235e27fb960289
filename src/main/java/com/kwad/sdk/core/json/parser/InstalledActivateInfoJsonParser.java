/*
 * Serialises the cardSwitch flag and showTime of an AdMatrixInfo.InstalledActivateInfo to and from
 * a JSONObject, with the JsonParser2 methods casting the model and delegating to the static
 * helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InstalledActivateInfoJsonParser implements JsonParser2 {
    private static void parseFrom(AdMatrixInfo.InstalledActivateInfo installedActivateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean and optLong give false and 0 when a key is missing, exactly the values
        // writeTo leaves out, so omitted keys round-trip unchanged.
        installedActivateInfo.cardSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""));
        installedActivateInfo.showTime = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject writeTo(AdMatrixInfo.InstalledActivateInfo installedActivateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only true is written; false is dropped, as is a showTime of 0, so a model with both at
        // their defaults produces an empty object.
        boolean z = installedActivateInfo.cardSwitch;
        if (z) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), z);
        }
        long j = installedActivateInfo.showTime;
        if (j != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), j);
        }
        return jsonObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFrom((AdMatrixInfo.InstalledActivateInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTo((AdMatrixInfo.InstalledActivateInfo) jsonModel, jsonObject);
    }
}
