/*
 * Moves AdStatusInfo's cache flag, load and download times, download type and size between the
 * model and a JSONObject, using parseJson and toJson, which cast the JsonModel and delegate to
 * private static helpers. Every field is read with the plain opt* default of false or 0. The
 * writer drops exactly those values, so omitted fields read back as the values they held.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdStatusInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // Throws ClassCastException when given any other JsonModel.
        readFromJson((AdStatusInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeToJson((AdStatusInfo) jsonModel, jSONObject);
    }

    private static void readFromJson(AdStatusInfo adStatusInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        adStatusInfo.loadFromCache = jSONObject.optBoolean(StringDecoder.decode("", ""));
        // optLong returns 0 for a missing key or for a value that cannot be read as a number.
        adStatusInfo.loadDataTime = jSONObject.optLong(StringDecoder.decode("", ""));
        adStatusInfo.downloadFinishTime = jSONObject.optLong(StringDecoder.decode("", ""));
        adStatusInfo.downloadType = jSONObject.optInt(StringDecoder.decode("", ""));
        adStatusInfo.downloadSize = jSONObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson(AdStatusInfo adStatusInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            // A null target yields a new JSONObject; otherwise the caller's object is extended and
            // returned.
            jSONObject = new JSONObject();
        }
        if (adStatusInfo.loadFromCache) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStatusInfo.loadFromCache);
        }
        if (adStatusInfo.loadDataTime != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStatusInfo.loadDataTime);
        }
        if (adStatusInfo.downloadFinishTime != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStatusInfo.downloadFinishTime);
        }
        if (adStatusInfo.downloadType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStatusInfo.downloadType);
        }
        if (adStatusInfo.downloadSize != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStatusInfo.downloadSize);
        }
        return jSONObject;
    }
}
