/*
 * Maps the two int fields of a TypeHandler.TypeData, type and value, to and from a JSONObject
 * through the JsonParser2 casts and private static helpers. Missing or non-numeric keys read as 0,
 * and zero fields are left out when writing, so a zero survives a round trip by being absent.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.TypeHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TypeJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Passing any JsonModel other than TypeData throws ClassCastException.
        fromJson((TypeHandler.TypeData) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((TypeHandler.TypeData) jsonModel, jSONObject);
    }

    private static void fromJson(TypeHandler.TypeData typeData, JSONObject jSONObject) {
        // A null source leaves type and value as they were.
        if (jSONObject == null) {
            return;
        }
        typeData.type = jSONObject.optInt(StringDecoder.decode("", ""));
        typeData.value = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(TypeHandler.TypeData typeData, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Example: a type of 3 with a value of 0 writes only the type key, and reading that back
        // gives a value of 0 from optInt's default.
        if (typeData.type != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), typeData.type);
        }
        if (typeData.value != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), typeData.value);
        }
        return jSONObject;
    }
}
