/*
 * Maps a ReportTemplateInfo to and from a JSONObject: each JsonParser2 method casts the model and
 * delegates to a private static helper. Reading fills two strings and five counts, turning JSON
 * null text into an empty string. Writing omits null or empty strings and zero counts. A default
 * model therefore adds nothing and returns a new empty object, or the passed object as it was.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.template.ReportTemplateInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportTemplateJsonConverter implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void fromJson(JsonModel jsonModel, JSONObject jSONObject) {
        readTemplateInfo((ReportTemplateInfo) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeTemplateInfo((ReportTemplateInfo) jsonModel, jSONObject);
    }

    private static void readTemplateInfo(ReportTemplateInfo reportTemplateInfo, JSONObject jSONObject) {
        if (jSONObject != null) {
            reportTemplateInfo.templateId = jSONObject.optString(StringDecoder.decode("", ""));
            // optString turns a JSON null into the text of JSONObject.NULL, so that text is
            // replaced with an empty string. A stored string with the same text is cleared too.
            if (JSONObject.NULL.toString().equals(reportTemplateInfo.templateId)) {
                reportTemplateInfo.templateId = "";
            }
            reportTemplateInfo.templateName = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(reportTemplateInfo.templateName)) {
                reportTemplateInfo.templateName = "";
            }
            // Each count falls back to 0 for a missing or non-numeric key.
            reportTemplateInfo.impressionCount = jSONObject.optInt(StringDecoder.decode("", ""));
            reportTemplateInfo.clickCount = jSONObject.optInt(StringDecoder.decode("", ""));
            reportTemplateInfo.playCount = jSONObject.optInt(StringDecoder.decode("", ""));
            reportTemplateInfo.endCount = jSONObject.optInt(StringDecoder.decode("", ""));
            reportTemplateInfo.errorCount = jSONObject.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeTemplateInfo(ReportTemplateInfo reportTemplateInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String str = reportTemplateInfo.templateId;
        // Null and empty strings are both left out, and both read back as an empty string, since
        // optString gives an empty string for a missing key.
        if (str != null && !str.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), reportTemplateInfo.templateId);
        }
        String str2 = reportTemplateInfo.templateName;
        if (str2 != null && !str2.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), reportTemplateInfo.templateName);
        }
        int i = reportTemplateInfo.impressionCount;
        // Counts are written only when non-zero, so a negative count is still written.
        if (i != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i);
        }
        int i2 = reportTemplateInfo.clickCount;
        if (i2 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i2);
        }
        int i3 = reportTemplateInfo.playCount;
        if (i3 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i3);
        }
        int i4 = reportTemplateInfo.endCount;
        if (i4 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i4);
        }
        int i5 = reportTemplateInfo.errorCount;
        if (i5 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i5);
        }
        return jSONObject;
    }
}
