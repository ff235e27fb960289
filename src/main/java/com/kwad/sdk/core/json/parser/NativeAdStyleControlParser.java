/*
 * Reads and writes the single enableShake flag of StatusInfo.NativeAdStyleControl under a decoded
 * key. A null object leaves the flag untouched.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NativeAdStyleControlParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        StatusInfo.NativeAdStyleControl nativeAdStyleControl = (StatusInfo.NativeAdStyleControl) jsonModel;
        if (json != null) {
            nativeAdStyleControl.enableShake = json.optBoolean(StringDecoder.decode("", ""));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        StatusInfo.NativeAdStyleControl nativeAdStyleControl = (StatusInfo.NativeAdStyleControl) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        // Only true is written. false is what optBoolean returns for a missing key, so leaving it
        // out still reads back as false.
        if (nativeAdStyleControl.enableShake) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), nativeAdStyleControl.enableShake);
        }
        return json;
    }
}
