/*
 * Wraps another JSON model under a fixed result flag, so a bridge reply can carry a status plus a
 * nested object. It only serializes, because parsing is a no-op.
 */
package com.kwad.sdk.core.webview.bridge;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NestedResult implements JsonModel {
    public final int result;
    public final JsonModel payload;

    public NestedResult(JsonModel jsonModel) {
        // Every instance reports result 1, because no constructor sets another value.
        this.result = 1;
        this.payload = jsonModel;
    }

    @Override
    public final void parseJson(@Nullable JSONObject jsonObject) {
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), this.result);
        com.kwad.sdk.utils.JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), this.payload);
        return jsonObject;
    }
}
