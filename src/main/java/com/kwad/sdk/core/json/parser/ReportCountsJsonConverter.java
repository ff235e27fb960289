/*
 * Maps a ReportEvent.ReportCounts to and from a JSONObject via JsonParser2, casting the generic
 * model and delegating to private static helpers that read or write its two counts.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.ReportEvent;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportCountsJsonConverter implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void fromJson(JsonModel jsonModel, JSONObject jSONObject) {
        readReportCounts((ReportEvent.ReportCounts) jsonModel, jSONObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeReportCounts((ReportEvent.ReportCounts) jsonModel, jSONObject);
    }

    private static void readReportCounts(ReportEvent.ReportCounts reportCounts, JSONObject jSONObject) {
        // A null object returns early, leaving both counts as they were.
        if (jSONObject == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric key, so a count left out on write reads back
        // as 0.
        reportCounts.showCount = jSONObject.optInt(StringDecoder.decode("", ""));
        reportCounts.clickCount = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeReportCounts(ReportEvent.ReportCounts reportCounts, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int i = reportCounts.showCount;
        // Zero counts are omitted. For example, showCount 0 and clickCount 3 write only the click
        // key, and a model with both at 0 returns the object with nothing added.
        if (i != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i);
        }
        int i2 = reportCounts.clickCount;
        if (i2 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i2);
        }
        return jSONObject;
    }
}
