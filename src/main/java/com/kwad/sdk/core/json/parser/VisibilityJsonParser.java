/*
 * Maps the single int visibility of a VisibilityHandler.VisibilityInfo to and from a JSONObject.
 * The JsonParser2 methods cast the model and delegate to private static helpers. Reading uses
 * optInt, which yields 0 when the key is missing or not numeric, and writing omits the key when
 * the value is 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.VisibilityHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VisibilityJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fromJson((VisibilityHandler.VisibilityInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((VisibilityHandler.VisibilityInfo) jsonModel, jSONObject);
    }

    private static void fromJson(VisibilityHandler.VisibilityInfo visibilityInfo, JSONObject jSONObject) {
        // With a null source the current visibility is kept.
        if (jSONObject == null) {
            return;
        }
        visibilityInfo.visibility = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(VisibilityHandler.VisibilityInfo visibilityInfo, JSONObject jSONObject) {
        // A null target gets a new object; otherwise the caller's object is filled and returned.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Example: a visibility of 0 produces an empty new object or leaves a given one untouched,
        // and either reads back as 0.
        if (visibilityInfo.visibility != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), visibilityInfo.visibility);
        }
        return jSONObject;
    }
}
