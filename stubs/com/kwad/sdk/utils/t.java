// Stand-in for the ad SDK's JSON helpers under their obfuscated name (outside code): JsonUtils serves its calls;
// a(json, key, model) puts a model.
package com.kwad.sdk.utils;

import com.kwad.sdk.core.JsonModel;

import org.json.JSONObject;

public final class t extends JsonUtils {
    private t() {
    }

    public static void a(JSONObject json, String key, JsonModel model) {
        putModel(json, key, model);
    }
}
