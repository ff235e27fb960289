/*
 * Maps the flat fields of NativeAdExtraDataImpl, a shake flag and two live-display integers, to
 * and from JSON. Writing adds a field only when it differs from its default of false or 0. Parsing
 * uses opt* readers that fall back to those same defaults, so omitted fields round-trip unchanged.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.internal.api.NativeAdExtraDataImpl;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NativeAdExtraDataParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        NativeAdExtraDataImpl nativeAdExtraDataImpl = (NativeAdExtraDataImpl) jsonModel;
        if (json != null) {
            nativeAdExtraDataImpl.enableShake = json.optBoolean(StringDecoder.decode("", ""));
            // optInt returns 0 for a missing key or for a value it cannot read as a number. For
            // example, a showLiveStatus of 0 is skipped by toJson and reads back here as 0.
            nativeAdExtraDataImpl.showLiveStatus = json.optInt(StringDecoder.decode("", ""));
            nativeAdExtraDataImpl.showLiveStyle = json.optInt(StringDecoder.decode("", ""));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        NativeAdExtraDataImpl nativeAdExtraDataImpl = (NativeAdExtraDataImpl) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        if (nativeAdExtraDataImpl.enableShake) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), nativeAdExtraDataImpl.enableShake);
        }
        if (nativeAdExtraDataImpl.showLiveStatus != 0) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), nativeAdExtraDataImpl.showLiveStatus);
        }
        if (nativeAdExtraDataImpl.showLiveStyle != 0) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), nativeAdExtraDataImpl.showLiveStyle);
        }
        return json;
    }
}
