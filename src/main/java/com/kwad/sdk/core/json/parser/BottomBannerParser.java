/*
 * Maps the two int fields of AdMatrixInfo.BottomBannerInfo to and from a JSONObject, with
 * parseJson and toJson casting the model and delegating to readFields and writeFields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BottomBannerParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdMatrixInfo.BottomBannerInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdMatrixInfo.BottomBannerInfo) jsonModel, jsonObject);
    }

    private static void readFields(AdMatrixInfo.BottomBannerInfo bottomBannerInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 for a missing or non-numeric value, the same zero that writeFields
        // skips, so a zero field and an absent key round-trip to each other.
        bottomBannerInfo.bannerSizeType = jsonObject.optInt(StringDecoder.decode("", ""));
        bottomBannerInfo.bannerAdType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Example: bannerSizeType 2 and bannerAdType 0 produce an object holding only the first key.
     */
    private static JSONObject writeFields(AdMatrixInfo.BottomBannerInfo bottomBannerInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (bottomBannerInfo.bannerSizeType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), bottomBannerInfo.bannerSizeType);
        }
        if (bottomBannerInfo.bannerAdType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), bottomBannerInfo.bannerAdType);
        }
        return jsonObject;
    }
}
