/*
 * Converts the status, message and code of CommercialInfo between model and JSON under decoded
 * keys. Each field is written only when it differs from what a missing key reads back as: zero for
 * the two ints and an empty string for the message. A write followed by a read therefore keeps
 * ordinary values of all three fields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        readFromJson((CommercialInfo) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeToJson((CommercialInfo) object, json);
    }

    private static void readFromJson(CommercialInfo commercialInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        commercialInfo.status = json.optInt(StringDecoder.decode("", ""));
        commercialInfo.message = json.optString(StringDecoder.decode("", ""));
        // optString returns a JSON null as the text "null", and this maps it to an empty string,
        // which matches the empty check on write.
        if (JSONObject.NULL.toString().equals(commercialInfo.message)) {
            commercialInfo.message = "";
        }
        commercialInfo.code = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson(CommercialInfo commercialInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        int status = commercialInfo.status;
        if (status != 0) {
            // A status of 0 is dropped here and comes back as 0 from optInt, so leaving it out
            // loses nothing; code is handled the same way below.
            JsonUtils.putValue(json, StringDecoder.decode("", ""), status);
        }
        String message = commercialInfo.message;
        if (!(message == null || message.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), commercialInfo.message);
        }
        int code = commercialInfo.code;
        if (code != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), code);
        }
        return json;
    }
}
