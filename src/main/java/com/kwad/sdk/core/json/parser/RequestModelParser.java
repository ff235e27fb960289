/*
 * Maps RequestExtraInfo's two text fields and two integer fields to and from a flat JSON object.
 * Parsing turns missing strings and JSON nulls into empty strings, and missing numbers into 0.
 * Writing leaves out null or empty strings and zero numbers. The two sides thus agree on defaults,
 * and toJson output parses back to the same values, except that a null string returns as empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.RequestExtraInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RequestModelParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        RequestExtraInfo info = (RequestExtraInfo) jsonModel;
        if (json != null) {
            info.primaryText = json.optString(StringDecoder.decode("", ""));
            // optString can hand back the text "null" for a JSON null. This check maps it to
            // empty, along with a literal "null" string.
            if (JSONObject.NULL.toString().equals(info.primaryText)) {
                info.primaryText = "";
            }
            info.secondaryText = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.secondaryText)) {
                info.secondaryText = "";
            }
            info.primaryNumber = json.optInt(StringDecoder.decode("", ""));
            info.secondaryNumber = json.optInt(StringDecoder.decode("", ""));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        RequestExtraInfo info = (RequestExtraInfo) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        String primaryText = info.primaryText;
        if (!(primaryText == null || primaryText.equals(""))) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), info.primaryText);
        }
        String secondaryText = info.secondaryText;
        if (!(secondaryText == null || secondaryText.equals(""))) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), info.secondaryText);
        }
        if (info.primaryNumber != 0) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), info.primaryNumber);
        }
        if (info.secondaryNumber != 0) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), info.secondaryNumber);
        }
        return json;
    }
}
