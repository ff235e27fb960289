/*
 * Mutable carrier for three string fields exchanged with the web page. parseJson reads the fields
 * and toJson writes them back in the same field order.
 */
package com.kwad.sdk.core.webview.bridge;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebPayload implements JsonModel {

    public String requestId;
    public String data;
    public String extraInfo;

    @Override
    public final void parseJson(@Nullable JSONObject jsonObject) {
        // A null object leaves every field as it was rather than clearing it.
        if (jsonObject == null) {
            return;
        }
        // optString returns an empty string, not null, when a key is absent, so the fields filled
        // by parsing are never null.
        requestId = jsonObject.optString(StringDecoder.decode("", ""));
        data = jsonObject.optString(StringDecoder.decode("", ""));
        extraInfo = jsonObject.optString(StringDecoder.decode("", ""));
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), requestId);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), data);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), extraInfo);
        return jsonObject;
    }
}
