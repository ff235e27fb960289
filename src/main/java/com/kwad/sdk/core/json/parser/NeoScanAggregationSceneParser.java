/*
 * Maps AdGlobalConfigInfo.NeoScanAggregationSceneInfo, a set of countdown, idle-action,
 * swipe-guide and mute settings, to and from a flat JSON object under keys from
 * StringDecoder.decode. Parsing reads four booleans and two integers with opt* readers, which give
 * false or 0 when a key is missing. Writing mirrors this by skipping every field still at false or
 * 0. The output therefore holds only non-default settings, and parsing it rebuilds the same
 * values.
 */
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
            neoScanAggregationSceneInfo.neoCountDownNeedSwipeTrigger = json.optBoolean(StringDecoder.decode("", ""));
            // A missing or non-numeric countdown time becomes 0 rather than raising an error.
            neoScanAggregationSceneInfo.neoCountDownTime = json.optInt(StringDecoder.decode("", ""));
            neoScanAggregationSceneInfo.noActionStopCountDown = json.optBoolean(StringDecoder.decode("", ""));
            neoScanAggregationSceneInfo.noActionTime = json.optInt(StringDecoder.decode("", ""));
            neoScanAggregationSceneInfo.guidSwipezShowMore = json.optBoolean(StringDecoder.decode("", ""));
            neoScanAggregationSceneInfo.mute = json.optBoolean(StringDecoder.decode("", ""));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        AdGlobalConfigInfo.NeoScanAggregationSceneInfo neoScanAggregationSceneInfo = (AdGlobalConfigInfo.NeoScanAggregationSceneInfo) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        // Each check compares against the value parseJson yields for an absent key. For example, a
        // noActionTime of 0 is skipped here and comes back as 0, while 5 is written and read back
        // as 5.
        if (neoScanAggregationSceneInfo.neoCountDownNeedSwipeTrigger) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.neoCountDownNeedSwipeTrigger);
        }
        if (neoScanAggregationSceneInfo.neoCountDownTime != 0) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.neoCountDownTime);
        }
        if (neoScanAggregationSceneInfo.noActionStopCountDown) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.noActionStopCountDown);
        }
        if (neoScanAggregationSceneInfo.noActionTime != 0) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.noActionTime);
        }
        if (neoScanAggregationSceneInfo.guidSwipezShowMore) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.guidSwipezShowMore);
        }
        if (neoScanAggregationSceneInfo.mute) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.mute);
        }
        return json;
    }
}
