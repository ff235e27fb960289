/*
 * Serialises a CommercialEvent's three ids, its template identity and its error details to and
 * from a JSONObject. parseJson and toJson cast the generic model and call readFields or
 * writeFields. Both handle a null object: the first returns and the second creates one. Every
 * field is optional in both directions: zero numbers and empty or null strings are left out when
 * writing, and a missing key reads back as zero or empty text.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialEvent;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialEventParser3 implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((CommercialEvent) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((CommercialEvent) jsonModel, jsonObject);
    }

    private static void readFields(CommercialEvent commercialEvent, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optLong returns 0 for a missing key or a value it cannot convert, the same value
        // writeFields treats as absent.
        commercialEvent.creativeId = jsonObject.optLong(StringDecoder.decode("", ""));
        commercialEvent.llsid = jsonObject.optLong(StringDecoder.decode("", ""));
        commercialEvent.posId = jsonObject.optLong(StringDecoder.decode("", ""));
        // optString yields the text "null" for JSON null values
        commercialEvent.templateId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(commercialEvent.templateId)) {
            commercialEvent.templateId = "";
        }
        commercialEvent.templateVersion = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(commercialEvent.templateVersion)) {
            commercialEvent.templateVersion = "";
        }
        commercialEvent.errorCode = jsonObject.optInt(StringDecoder.decode("", ""));
        commercialEvent.errorMsg = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(commercialEvent.errorMsg)) {
            commercialEvent.errorMsg = "";
        }
    }

    /**
     * Fields are checked independently, so a model with only errorCode 5 set produces an object
     * with that single entry.
     */
    private static JSONObject writeFields(CommercialEvent commercialEvent, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (commercialEvent.creativeId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.creativeId);
        }
        if (commercialEvent.llsid != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.llsid);
        }
        if (commercialEvent.posId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.posId);
        }
        // Null and empty strings are both left out; reading then gives "" for either, so a null
        // field comes back as empty text after a round trip.
        if (commercialEvent.templateId != null && !commercialEvent.templateId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.templateId);
        }
        if (commercialEvent.templateVersion != null && !commercialEvent.templateVersion.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.templateVersion);
        }
        if (commercialEvent.errorCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.errorCode);
        }
        if (commercialEvent.errorMsg != null && !commercialEvent.errorMsg.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), commercialEvent.errorMsg);
        }
        return jsonObject;
    }
}
