/*
 * Maps ReportResult's int code and string msg to and from JSON. Reading gives 0 and "" for absent
 * values and turns a JSON null msg into ""; writing leaves out a code of 0 and a null or empty
 * msg, so those defaults survive a round trip as missing keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.core.report.model.ReportResult;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportResultParser implements JsonModelParser {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((ReportResult) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJsonFields((ReportResult) jsonModel, jsonObject);
    }

    private static void parseFields(ReportResult reportResult, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt returns 0 when the key is missing or non-numeric, so a reply without a code looks
        // the same as code 0.
        reportResult.code = jsonObject.optInt(StringDecoder.decode("", ""));
        reportResult.msg = jsonObject.optString(StringDecoder.decode("", ""));
        // A msg given as JSON null reads as "null" from optString and is reset to "".
        if (JSONObject.NULL.toString().equals(reportResult.msg)) {
            reportResult.msg = "";
        }
    }

    private static JSONObject toJsonFields(ReportResult reportResult, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int code = reportResult.code;
        // A code of 0 is not written; any other value, negative ones included, is.
        if (code != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), code);
        }
        String msg = reportResult.msg;
        // Both a null and an empty msg are left out of the output.
        if (msg != null && !msg.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportResult.msg);
        }
        return jsonObject;
    }
}
