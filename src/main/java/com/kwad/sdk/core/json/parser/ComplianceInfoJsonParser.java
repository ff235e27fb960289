/*
 * Copies four integer fields of ComplianceInfo to and from a JSONObject. parseJson and toJson cast
 * the generic JsonModel and hand off to readFields and writeFields, and every key is the string
 * StringDecoder.decode returns at that call. Reading a key that is absent or not numeric leaves 0.
 * Writing leaves out any field equal to 0, so a zero field and a missing key end up looking the
 * same.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo.ComplianceInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ComplianceInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException if the model is not a ComplianceInfo.
        readFields((ComplianceInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((ComplianceInfo) jsonModel, jSONObject);
    }

    private static void readFields(ComplianceInfo complianceInfo, JSONObject jSONObject) {
        // A null source returns at once and leaves every field of the model as it was.
        if (jSONObject == null) {
            return;
        }
        complianceInfo.materialJumpType = jSONObject.optInt(StringDecoder.decode("", ""));
        complianceInfo.actionBarType = jSONObject.optInt(StringDecoder.decode("", ""));
        complianceInfo.describeBarType = jSONObject.optInt(StringDecoder.decode("", ""));
        complianceInfo.titleBarTextSwitch = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(ComplianceInfo complianceInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Zero is treated as unset: with actionBarType 2 and the other three at 0, only one key is
        // written.
        if (complianceInfo.materialJumpType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
                    complianceInfo.materialJumpType);
        }
        if (complianceInfo.actionBarType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
                    complianceInfo.actionBarType);
        }
        if (complianceInfo.describeBarType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
                    complianceInfo.describeBarType);
        }
        if (complianceInfo.titleBarTextSwitch != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
                    complianceInfo.titleBarTextSwitch);
        }
        return jSONObject;
    }
}
