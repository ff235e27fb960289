/*
 * Serialises AdInfo.NativeAdShakeInfo, an acceleration integer and a shake flag, to and from a
 * flat JSON object. Default values of 0 and false are left out when writing, and the opt* readers
 * restore them for missing keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NativeAdShakeInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        AdInfo.NativeAdShakeInfo nativeAdShakeInfo = (AdInfo.NativeAdShakeInfo) jsonModel;
        if (json != null) {
            nativeAdShakeInfo.acceleration = json.optInt(StringDecoder.decode("", ""));
            nativeAdShakeInfo.enableShake = json.optBoolean(StringDecoder.decode("", ""));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        AdInfo.NativeAdShakeInfo nativeAdShakeInfo = (AdInfo.NativeAdShakeInfo) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        // An acceleration of 0 is not written, so parsing this output reads it back as 0 through
        // optInt. A negative value is non-zero and is written.
        if (nativeAdShakeInfo.acceleration != 0) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), nativeAdShakeInfo.acceleration);
        }
        if (nativeAdShakeInfo.enableShake) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), nativeAdShakeInfo.enableShake);
        }
        return json;
    }
}
