/*
 * Converts a MonitorConfig to and from JSON through its nested MonitorInfo, kept under a key
 * produced by StringDecoder.decode. Reading builds a fresh MonitorInfo that parses the matching
 * sub-object, and writing passes the nested model to JsonHelper.putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.model.MonitorConfig;
import com.kwad.sdk.crash.online.monitor.model.MonitorInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CrashMonitorParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        MonitorConfig config = (MonitorConfig) jsonModel;
        if (json != null) {
            // A new MonitorInfo replaces any earlier one on every non-null input, even when the
            // sub-object is missing and optJSONObject yields null.
            config.monitorInfo = new MonitorInfo();
            config.monitorInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        MonitorConfig config = (MonitorConfig) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putModel(json, StringDecoder.decode("", ""), config.monitorInfo);
        return json;
    }
}
