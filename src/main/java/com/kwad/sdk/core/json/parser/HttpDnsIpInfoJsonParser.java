/*
 * Maps an HttpDnsInfo.IpInfo model to and from a JSONObject for the JsonParser2 interface.
 * parseJson and toJson cast the model and hand it to readFields or writeFields. Both use one
 * StringDecoder.decode key for ip and one for weight.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.HttpDnsInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpDnsIpInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((HttpDnsInfo.IpInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((HttpDnsInfo.IpInfo) model, json);
    }

    private static void readFields(HttpDnsInfo.IpInfo model, JSONObject json) {
        if (json == null) return;
        // optString gives an empty string for a missing key. The check below turns the text
        // "null", which is what JSONObject.NULL prints as, into an empty string, so such a value
        // ends up the same as a missing key.
        model.ip = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.ip)) {
            model.ip = "";
        }
        model.weight = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(HttpDnsInfo.IpInfo model, JSONObject json) {
        if (json == null) json = new JSONObject();
        // A null or empty ip is left out, and so is a zero weight. readFields on the result then
        // finds no key and falls back to the defaults of optString and optInt.
        if (model.ip != null && !model.ip.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.ip);
        }
        if (model.weight != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.weight);
        return json;
    }

}
