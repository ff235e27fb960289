/*
 * Converts an AdInfo.NativeAdInfo to and from JSON through its nested NativeAdShakeInfo under a
 * decoded key. The inner fields are left to that object's own parseJson on input and to
 * JsonHelper.putModel on output.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NativeAdInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        AdInfo.NativeAdInfo nativeAdInfo = (AdInfo.NativeAdInfo) jsonModel;
        if (json != null) {
            // Every non-null input yields a new shakeInfo, whether or not the sub-object is
            // present.
            nativeAdInfo.shakeInfo = new AdInfo.NativeAdShakeInfo();
            nativeAdInfo.shakeInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        AdInfo.NativeAdInfo nativeAdInfo = (AdInfo.NativeAdInfo) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putModel(json, StringDecoder.decode("", ""), nativeAdInfo.shakeInfo);
        return json;
    }
}
