/*
 * Converts AdInfo.AdInsertScreenInfo to and from a JSONObject for the JsonConverter interface by
 * casting and delegating to static helpers. Parsing reads flags, counts and a text with org.json
 * opt getters. Two of the counts fall back to decoded defaults instead of zero. Serialization
 * leaves out false, zero and empty values except for those two counts, which it always writes.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdInsertScreenInfoConverter implements JsonConverter {
    @Override
    public final void parseJson(final JsonModel jsonModel, JSONObject json) {
        AdInsertScreenInfoConverter.parseAdInsertScreenInfo((AdInfo.AdInsertScreenInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, JSONObject json) {
        return AdInsertScreenInfoConverter.toAdInsertScreenInfoJson((AdInfo.AdInsertScreenInfo) jsonModel, json);
    }

    private static void parseAdInsertScreenInfo(final AdInfo.AdInsertScreenInfo param, JSONObject json) {
        if (json == null) {
            return;
        }
        // optBoolean gives false for a missing key, and toJson writes the flag only when true, so
        // false round-trips as an absent key.
        param.cycleAggregateSwitch = json.optBoolean(StringDecoder.decode("", ""));
        // The fallback is parsed from a decoded string on every call, even when the key is
        // present, because Java evaluates arguments eagerly. Integer.valueOf throws
        // NumberFormatException if that text is not a number, and the result is unboxed to int.
        param.cycleAggregateDailyShowCount = json.optInt(StringDecoder.decode("", ""), Integer.valueOf(StringDecoder.decode("", "")));
        param.cycleAggregateStyle = json.optInt(StringDecoder.decode("", ""));
        // The interval uses the same decoded-fallback pattern as the daily show count.
        param.cycleAggregateInterval = json.optInt(StringDecoder.decode("", ""), Integer.valueOf(StringDecoder.decode("", "")));
        param.autoCloseTime = json.optInt(StringDecoder.decode("", ""));
        param.retainWindowStyle = json.optInt(StringDecoder.decode("", ""));
        param.retainWindowText = json.optString(StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null value.
        if (JSONObject.NULL.toString().equals(param.retainWindowText)) {
            param.retainWindowText = "";
        }
        param.retainWindowBasedAdShowCount = json.optInt(StringDecoder.decode("", ""));
        param.retainWindowDailyShowCount = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toAdInsertScreenInfoJson(final AdInfo.AdInsertScreenInfo param, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (param.cycleAggregateSwitch) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.cycleAggregateSwitch);
        }
        // Written unconditionally because parsing falls back to a decoded default rather than 0,
        // so omitting a zero here could change the value on the next parse.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), param.cycleAggregateDailyShowCount);
        if (param.cycleAggregateStyle != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.cycleAggregateStyle);
        }
        // Always written for the same reason as the daily show count.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), param.cycleAggregateInterval);
        if (param.autoCloseTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.autoCloseTime);
        }
        if (param.retainWindowStyle != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.retainWindowStyle);
        }
        // The null check covers a text set outside the parser, since parsing always stores a
        // non-null string.
        if ((param.retainWindowText != null) && (!param.retainWindowText.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.retainWindowText);
        }
        if (param.retainWindowBasedAdShowCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.retainWindowBasedAdShowCount);
        }
        if (param.retainWindowDailyShowCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.retainWindowDailyShowCount);
        }
        return json;
    }
}
