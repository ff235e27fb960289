/*
 * Reads one int and one long from a JSON object into an AdExtraInfo and writes them back, treating
 * zero as absent in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.model.AdExtraInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdExtraInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(final JsonModel jsonModel, final JSONObject json) {
        parseAdExtraInfo((AdExtraInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject json) {
        return adExtraInfoToJson((AdExtraInfo) jsonModel, json);
    }

    private static void parseAdExtraInfo(AdExtraInfo adExtraInfo, JSONObject json) {
        // A null json leaves both fields unchanged instead of zeroing them.
        if (json == null) {
            return;
        }
        // optInt and optLong give 0 when the key is missing or its value is not numeric, so an
        // absent key and a stored 0 parse the same. The zero check in adExtraInfoToJson therefore
        // loses nothing on a round trip.
        adExtraInfo.intValue = json.optInt(StringDecoder.decode("", ""));
        adExtraInfo.longValue = json.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject adExtraInfoToJson(AdExtraInfo adExtraInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero values are left out of the output.
        if (adExtraInfo.intValue != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adExtraInfo.intValue);
        }
        if (adExtraInfo.longValue != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adExtraInfo.longValue);
        }
        return json;
    }
}
