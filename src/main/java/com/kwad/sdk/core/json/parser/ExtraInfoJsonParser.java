/*
 * Maps the four string fields of an HttpResponseExtra to and from a JSONObject, with each key
 * taken from a StringDecoder.decode call. The JsonParser2 methods cast the generic model and hand
 * off to private static helpers. Reading stores "" for missing keys and for JSON null. Writing
 * skips null and empty strings, so such fields read back as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.resource.model.HttpResponseExtra;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ExtraInfoJsonParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Any model other than HttpResponseExtra fails here with ClassCastException.
        fromJson((HttpResponseExtra) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((HttpResponseExtra) jsonModel, jSONObject);
    }

    private static void fromJson(HttpResponseExtra httpResponseExtra, JSONObject jSONObject) {
        // A null source leaves all four fields of the model unchanged.
        if (jSONObject == null) {
            return;
        }
        httpResponseExtra.mimeType = jSONObject.optString(StringDecoder.decode("", ""));
        // The "null" text that optString returns for a JSON null is cleared to "", as it is for
        // every field here.
        if (JSONObject.NULL.toString().equals(httpResponseExtra.mimeType)) {
            httpResponseExtra.mimeType = "";
        }
        httpResponseExtra.encoding = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(httpResponseExtra.encoding)) {
            httpResponseExtra.encoding = "";
        }
        httpResponseExtra.status = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(httpResponseExtra.status)) {
            httpResponseExtra.status = "";
        }
        httpResponseExtra.reason = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(httpResponseExtra.reason)) {
            httpResponseExtra.reason = "";
        }
    }

    private static JSONObject toJson(HttpResponseExtra httpResponseExtra, JSONObject jSONObject) {
        // A null target gets a new object; a given one is filled in place and returned.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String mimeType = httpResponseExtra.mimeType;
        // Example: an empty mimeType adds no key, and reading the result gives a mimeType of ""
        // again; the other three fields use the same test.
        if (mimeType != null && !mimeType.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), httpResponseExtra.mimeType);
        }
        String encoding = httpResponseExtra.encoding;
        if (encoding != null && !encoding.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), httpResponseExtra.encoding);
        }
        String status = httpResponseExtra.status;
        if (status != null && !status.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), httpResponseExtra.status);
        }
        String reason = httpResponseExtra.reason;
        if (reason != null && !reason.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), httpResponseExtra.reason);
        }
        return jSONObject;
    }
}
