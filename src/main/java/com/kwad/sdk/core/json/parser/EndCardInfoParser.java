/*
 * Maps the two int fields of AdMatrixInfo.EndCardInfo to and from JSON. Reading with optInt gives
 * 0 for an absent or non-numeric value, and writing leaves out any field equal to 0, so 0 acts as
 * the unset value in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class EndCardInfoParser implements JsonModelParser {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((AdMatrixInfo.EndCardInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJsonFields((AdMatrixInfo.EndCardInfo) jsonModel, jsonObject);
    }

    private static void parseFields(AdMatrixInfo.EndCardInfo endCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Both fields are always overwritten once the object is non-null; a missing key sets the
        // field to 0 rather than keeping an earlier value.
        endCardInfo.cardShowPlayCount = jsonObject.optInt(StringDecoder.decode("", ""));
        endCardInfo.cardType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJsonFields(AdMatrixInfo.EndCardInfo endCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int cardShowPlayCount = endCardInfo.cardShowPlayCount;
        // For example, cardShowPlayCount 3 writes a key with value 3, while 0 writes nothing and
        // parses back as 0.
        if (cardShowPlayCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cardShowPlayCount);
        }
        int cardType = endCardInfo.cardType;
        if (cardType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cardType);
        }
        return jsonObject;
    }
}
