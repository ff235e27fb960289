/*
 * Converts an AdGlobalConfigInfo to and from a JSONObject through the generic JsonConverter
 * interface, where both interface methods cast the model and hand off to static helpers. Parsing
 * reads one int field and passes two sub-objects to the nested models' own parseJson.
 * Serialization writes them back and leaves out a zero page type.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdGlobalConfigInfo;
import com.kwad.sdk.core.response.model.AdVideoPreCacheConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdGlobalConfigInfoConverter implements JsonConverter {
    @Override
    public final void parseJson(final JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException if a model of another type is passed in.
        AdGlobalConfigInfoConverter.parseGlobalConfig((AdGlobalConfigInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, JSONObject json) {
        return AdGlobalConfigInfoConverter.toGlobalConfigJson((AdGlobalConfigInfo) jsonModel, json);
    }

    private static void parseGlobalConfig(final AdGlobalConfigInfo param, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt yields 0 when the key is missing or not numeric, which is the same value toJson
        // omits, so a zero page type round-trips as an absent key.
        param.neoPageType = json.optInt(StringDecoder.decode("", ""));
        // A fresh nested model replaces any earlier one on every non-null parse, even when
        // optJSONObject finds no sub-object and passes null on.
        param.neoScanAggregationSceneInfo = new AdGlobalConfigInfo.NeoScanAggregationSceneInfo();
        param.neoScanAggregationSceneInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.adVideoPreCacheConfig = new AdVideoPreCacheConfig();
        param.adVideoPreCacheConfig.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toGlobalConfigJson(final AdGlobalConfigInfo param, JSONObject json) {
        if (json == null) {
            // A caller-supplied object is written into and returned; otherwise a new one is
            // created.
            json = new JSONObject();
        }
        // Default values are left out.
        if (param.neoPageType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.neoPageType);
        }
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.neoScanAggregationSceneInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adVideoPreCacheConfig);
        return json;
    }
}
