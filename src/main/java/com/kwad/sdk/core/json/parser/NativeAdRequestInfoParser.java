/*
 * Handles JSON for StatusInfo.NativeAdRequestInfo, whose one handled field is a nested
 * NativeAdStyleControl stored under a decoded key. The nested model reads and writes its own
 * fields, so this parser only creates it, picks out its sub-object and places it back into the
 * output.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NativeAdRequestInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        StatusInfo.NativeAdRequestInfo nativeAdRequestInfo = (StatusInfo.NativeAdRequestInfo) jsonModel;
        if (json != null) {
            nativeAdRequestInfo.nativeAdStyleControl = new StatusInfo.NativeAdStyleControl();
            nativeAdRequestInfo.nativeAdStyleControl.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        StatusInfo.NativeAdRequestInfo nativeAdRequestInfo = (StatusInfo.NativeAdRequestInfo) jsonModel;
        // When no target object is given, a new one is made. Otherwise the field is added to the
        // caller's object, and that same object is returned.
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putModel(json, StringDecoder.decode("", ""), nativeAdRequestInfo.nativeAdStyleControl);
        return json;
    }
}
