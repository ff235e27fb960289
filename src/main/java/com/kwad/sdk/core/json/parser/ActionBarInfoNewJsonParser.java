/*
 * Maps AdMatrixInfo.ActionBarInfoNew to and from a JSONObject with two fields, a long and an int.
 * The JsonParser2 overrides cast the generic JsonModel to that type and hand it to the private
 * static overloads, which do the work.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActionBarInfoNewJsonParser
        implements JsonParser2 {
    private static void parseJson(AdMatrixInfo.ActionBarInfoNew actionBarInfoNew, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optLong and optInt yield 0 when a key is absent or cannot be coerced to a number, so
        // missing fields are reset to zero rather than keeping earlier values.
        actionBarInfoNew.maxTimeOut = jsonObject.optLong(StringDecoder.decode("", ""));
        actionBarInfoNew.cardType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdMatrixInfo.ActionBarInfoNew actionBarInfoNew, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero is left out of the output, and parsing turns a missing key back into 0, so a value
        // of 0 survives a round trip.
        if (actionBarInfoNew.maxTimeOut != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    actionBarInfoNew.maxTimeOut);
        }
        if (actionBarInfoNew.cardType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    actionBarInfoNew.cardType);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((AdMatrixInfo.ActionBarInfoNew) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdMatrixInfo.ActionBarInfoNew) jsonModel, jsonObject);
    }
}
