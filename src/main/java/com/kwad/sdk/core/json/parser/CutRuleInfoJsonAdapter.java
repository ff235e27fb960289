/*
 * Reads and writes the three integer layout values of AdInfo.CutRuleInfo against a JSONObject; the
 * JsonParser2 methods cast the model and delegate to private helpers. Zero acts as the default in
 * both directions: optInt gives it for a missing key, and toJson never writes it.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CutRuleInfoJsonAdapter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel target, JSONObject jsonObject) {
        parseFromJson((AdInfo.CutRuleInfo) target, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel target, JSONObject jsonObject) {
        return toJson((AdInfo.CutRuleInfo) target, jsonObject);
    }

    private static void parseFromJson(AdInfo.CutRuleInfo cutRuleInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt returns 0 when a key is missing or its value can't be converted, so a malformed
        // height reads the same as an absent one.
        cutRuleInfo.picHeight = jsonObject.optInt(StringDecoder.decode("", ""));
        cutRuleInfo.viewTopMargin = jsonObject.optInt(StringDecoder.decode("", ""));
        cutRuleInfo.safeAreaHeight = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdInfo.CutRuleInfo cutRuleInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only non-zero values are written: picHeight 0 adds no key, and parsing the result sets
        // picHeight back to 0.
        if (cutRuleInfo.picHeight != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cutRuleInfo.picHeight);
        }
        if (cutRuleInfo.viewTopMargin != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cutRuleInfo.viewTopMargin);
        }
        if (cutRuleInfo.safeAreaHeight != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cutRuleInfo.safeAreaHeight);
        }
        return jsonObject;
    }
}
