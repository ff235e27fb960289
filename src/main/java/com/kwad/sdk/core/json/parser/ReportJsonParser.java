/*
 * Converts ReportInfo between its fields and a JSONObject: two longs (llsid and creativeId), two
 * ints (score and level) and the string source. parseJson and toJson cast to ReportInfo and
 * delegate to readFields and writeFields, with each key taken from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.ReportInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        readFields((ReportInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((ReportInfo) jsonModel, jSONObject);
    }

    private static void readFields(ReportInfo reportInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // llsid and creativeId are read with optLong, so values beyond the int range are kept; a
        // missing key gives 0.
        reportInfo.llsid = jSONObject.optLong(StringDecoder.decode("", ""));
        reportInfo.creativeId = jSONObject.optLong(StringDecoder.decode("", ""));
        reportInfo.score = jSONObject.optInt(StringDecoder.decode("", ""));
        reportInfo.level = jSONObject.optInt(StringDecoder.decode("", ""));
        reportInfo.source = jSONObject.optString(StringDecoder.decode("", ""));
        // A source equal to the text "null" becomes an empty string.
        if (JSONObject.NULL.toString().equals(reportInfo.source)) {
            reportInfo.source = "";
        }
    }

    private static JSONObject writeFields(ReportInfo reportInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Each number is written only when nonzero, so a report with llsid 0 carries no key for it
        // at all.
        if (reportInfo.llsid != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), reportInfo.llsid);
        }
        if (reportInfo.creativeId != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), reportInfo.creativeId);
        }
        if (reportInfo.score != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), reportInfo.score);
        }
        if (reportInfo.level != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), reportInfo.level);
        }
        // source is skipped when it is null or empty.
        if (reportInfo.source != null && !reportInfo.source.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), reportInfo.source);
        }
        return jSONObject;
    }
}
