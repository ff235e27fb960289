/*
 * Converts a HybridLoadMsg to and from JSON: six string fields and three int fields, each under a
 * key from StringDecoder.decode. Reading uses the optString and optInt defaults of "" and 0 for
 * absent keys. Writing skips any field still at that default, so those fields stay absent from the
 * output and read back as "" or 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.HybridLoadMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HybridLoadMsgParser implements JsonParser2 {
    @Override
    public final void parse(JsonModel jsonModel, JSONObject json) {
        parseFields((HybridLoadMsg) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonFields((HybridLoadMsg) jsonModel, json);
    }

    private static void parseFields(HybridLoadMsg hybridLoadMsg, JSONObject json) {
        // With a null object nothing is assigned, and every field keeps its previous value.
        if (json == null) {
            return;
        }
        hybridLoadMsg.sceneId = json.optString(StringDecoder.decode("", ""));
        // When optString returns the text "null" for a JSON null, this check and the matching ones
        // below turn it into "". A real value spelled "null" is cleared too.
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.sceneId)) {
            hybridLoadMsg.sceneId = "";
        }
        hybridLoadMsg.h5Version = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.h5Version)) {
            hybridLoadMsg.h5Version = "";
        }

        // optInt gives 0 for a missing key or a value it cannot read as a number, and it coerces
        // numeric strings, so "3" becomes 3.
        hybridLoadMsg.loadType = json.optInt(StringDecoder.decode("", ""));
        hybridLoadMsg.state = json.optInt(StringDecoder.decode("", ""));
        // interval is read with optString rather than optInt, so it stays text in both directions.
        hybridLoadMsg.interval = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.interval)) {
            hybridLoadMsg.interval = "";
        }
        hybridLoadMsg.failState = json.optInt(StringDecoder.decode("", ""));
        hybridLoadMsg.failReason = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.failReason)) {
            hybridLoadMsg.failReason = "";
        }
        hybridLoadMsg.url = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.url)) {
            hybridLoadMsg.url = "";
        }
        hybridLoadMsg.packageUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(hybridLoadMsg.packageUrl)) {
            hybridLoadMsg.packageUrl = "";
        }
    }

    private static JSONObject toJsonFields(HybridLoadMsg hybridLoadMsg, JSONObject json) {
        if (json == null) {
            // When the caller passes an object, fields are added to it and that same object is
            // returned; only a null argument leads to a new one.
            json = new JSONObject();
        }
        if (hybridLoadMsg.sceneId != null && !hybridLoadMsg.sceneId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), hybridLoadMsg.sceneId);
        }
        if (hybridLoadMsg.h5Version != null && !hybridLoadMsg.h5Version.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), hybridLoadMsg.h5Version);
        }
        // Int fields are written only when non-zero, so a state of 0 and a missing state key look
        // the same after a round trip.
        if (hybridLoadMsg.loadType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), hybridLoadMsg.loadType);
        }
        if (hybridLoadMsg.state != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), hybridLoadMsg.state);
        }
        if (hybridLoadMsg.interval != null && !hybridLoadMsg.interval.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), hybridLoadMsg.interval);
        }
        if (hybridLoadMsg.failState != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), hybridLoadMsg.failState);
        }
        if (hybridLoadMsg.failReason != null && !hybridLoadMsg.failReason.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), hybridLoadMsg.failReason);
        }
        if (hybridLoadMsg.url != null && !hybridLoadMsg.url.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), hybridLoadMsg.url);
        }
        if (hybridLoadMsg.packageUrl != null && !hybridLoadMsg.packageUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), hybridLoadMsg.packageUrl);
        }
        return json;
    }
}
