package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdGlobalConfigInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NeoScanAggregationSceneParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        AdGlobalConfigInfo.NeoScanAggregationSceneInfo neoScanAggregationSceneInfo = (AdGlobalConfigInfo.NeoScanAggregationSceneInfo) jsonModel;
        if (json != null) {
            neoScanAggregationSceneInfo.neoCountDownNeedSwipeTrigger = json.optBoolean(StringDecoder.dBQ6s("", ""));
            neoScanAggregationSceneInfo.neoCountDownTime = json.optInt(StringDecoder.dBQ6s("", ""));
            neoScanAggregationSceneInfo.noActionStopCountDown = json.optBoolean(StringDecoder.dBQ6s("", ""));
            neoScanAggregationSceneInfo.noActionTime = json.optInt(StringDecoder.dBQ6s("", ""));
            neoScanAggregationSceneInfo.guidSwipezShowMore = json.optBoolean(StringDecoder.dBQ6s("", ""));
            neoScanAggregationSceneInfo.mute = json.optBoolean(StringDecoder.dBQ6s("", ""));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        AdGlobalConfigInfo.NeoScanAggregationSceneInfo neoScanAggregationSceneInfo = (AdGlobalConfigInfo.NeoScanAggregationSceneInfo) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        if (neoScanAggregationSceneInfo.neoCountDownNeedSwipeTrigger) {
            JsonHelper.putValue(json, StringDecoder.dBQ6s("", ""), neoScanAggregationSceneInfo.neoCountDownNeedSwipeTrigger);
        }
        if (neoScanAggregationSceneInfo.neoCountDownTime != 0) {
            JsonHelper.putValue(json, StringDecoder.dBQ6s("", ""), neoScanAggregationSceneInfo.neoCountDownTime);
        }
        if (neoScanAggregationSceneInfo.noActionStopCountDown) {
            JsonHelper.putValue(json, StringDecoder.dBQ6s("", ""), neoScanAggregationSceneInfo.noActionStopCountDown);
        }
        if (neoScanAggregationSceneInfo.noActionTime != 0) {
            JsonHelper.putValue(json, StringDecoder.dBQ6s("", ""), neoScanAggregationSceneInfo.noActionTime);
        }
        if (neoScanAggregationSceneInfo.guidSwipezShowMore) {
            JsonHelper.putValue(json, StringDecoder.dBQ6s("", ""), neoScanAggregationSceneInfo.guidSwipezShowMore);
        }
        if (neoScanAggregationSceneInfo.mute) {
            JsonHelper.putValue(json, StringDecoder.dBQ6s("", ""), neoScanAggregationSceneInfo.mute);
        }
        return json;
    }
}
