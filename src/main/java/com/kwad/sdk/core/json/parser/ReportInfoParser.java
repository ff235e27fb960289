/*
 * Maps the single reportUrl string of ReportUrlInfo to and from JSON through private static
 * helpers; absent or null input values read as "", and an empty or null field is left out on
 * output.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.core.report.ReportUrlInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportInfoParser implements JsonModelParser {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((ReportUrlInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJsonFields((ReportUrlInfo) jsonModel, jsonObject);
    }

    private static void parseFields(ReportUrlInfo reportUrlInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        reportUrlInfo.reportUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as "null"; that text is replaced with "".
        if (JSONObject.NULL.toString().equals(reportUrlInfo.reportUrl)) {
            reportUrlInfo.reportUrl = "";
        }
    }

    private static JSONObject toJsonFields(ReportUrlInfo reportUrlInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // The caller's object is reused when given; otherwise a new one is made, and it is
            // returned.
            jsonObject = new JSONObject();
        }
        String reportUrl = reportUrlInfo.reportUrl;
        // A null or empty URL writes no key, and parsing that output gives "" again.
        if (reportUrl != null && !reportUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportUrlInfo.reportUrl);
        }
        return jsonObject;
    }
}
