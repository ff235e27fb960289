/*
 * Maps an ElementBounds to and from a JSONObject through the JsonParser2 interface: each public
 * method casts the generic model and hands it to a private static helper. Keys are produced by
 * StringDecoder.decode at every access rather than held in constants. Reading a null object leaves
 * the model untouched. Writing adds only non-zero fields, into the given object or a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.bridge.model.ElementBounds;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BoundsJsonConverter implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void fromJson(JsonModel jsonModel, JSONObject jSONObject) {
        // A model of any other type than ElementBounds makes this cast throw ClassCastException.
        readBounds((ElementBounds) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeBounds((ElementBounds) jsonModel, jSONObject);
    }

    private static void readBounds(ElementBounds elementBounds, JSONObject jSONObject) {
        if (jSONObject != null) {
            // optDouble returns NaN for a missing or non-numeric key, while the optInt reads for
            // width and height fall back to 0.
            elementBounds.x = jSONObject.optDouble(StringDecoder.decode("", ""));
            elementBounds.y = jSONObject.optDouble(StringDecoder.decode("", ""));
            elementBounds.width = jSONObject.optInt(StringDecoder.decode("", ""));
            elementBounds.height = jSONObject.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeBounds(ElementBounds elementBounds, JSONObject jSONObject) {
        // A caller-supplied object is filled in place and returned; a new one is made only when
        // null is passed.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        double d = elementBounds.x;
        if (d != 0.0d) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), d);
        }
        double d2 = elementBounds.y;
        if (d2 != 0.0d) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), d2);
        }
        int i = elementBounds.width;
        if (i != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i);
        }
        int i2 = elementBounds.height;
        if (i2 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i2);
        }
        return jSONObject;
    }
}
