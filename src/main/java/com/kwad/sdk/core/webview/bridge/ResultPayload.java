/*
 * Pairs an integer result code with a message and writes them as a two-key JSON object for the
 * bridge. It only writes, because parsing does nothing.
 */
package com.kwad.sdk.core.webview.bridge;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ResultPayload implements JsonModel {
    private final String message;
    private final int result;

    public ResultPayload(int i, String str) {
        this.result = i;
        this.message = str;
    }

    /**
     * This method is empty, so an instance keeps the values its constructor set even after
     * parseJson is called.
     */
    @Override
    public final void parseJson(@Nullable JSONObject jsonObject) {
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), this.result);
        com.kwad.sdk.utils.JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), this.message);
        return jsonObject;
    }
}
