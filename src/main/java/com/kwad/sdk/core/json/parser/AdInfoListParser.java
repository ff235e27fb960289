/*
 * Converts an AdInfoList to and from JSON: an array under one decoded key becomes a list of
 * SdkInfo objects, each filled by its own parseJson, and serializing writes the sdkInfos field
 * back under that key. The two public methods cast the model and hand off to private static
 * helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.core.response.base.BaseJsonModel;
import com.kwad.sdk.info.model.AdInfoList;
import com.kwad.sdk.info.model.SdkInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdInfoListParser implements JsonModelParser {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((AdInfoList) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJsonFields((AdInfoList) jsonModel, jsonObject);
    }

    private static void parseFields(AdInfoList adInfoList, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The list is replaced before the array is read, so a missing or non-array value still
        // leaves an empty list; only a null jsonObject keeps the old contents.
        adInfoList.sdkInfos = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                BaseJsonModel sdkInfo = new SdkInfo();
                // optJSONObject gives null for an element that is not an object, yet the new
                // SdkInfo is still added, so the list length always equals the array length.
                sdkInfo.parseJson(jsonArray.optJSONObject(i));
                ((List) adInfoList.sdkInfos).add(sdkInfo);
            }
        }
    }

    private static JSONObject toJsonFields(AdInfoList adInfoList, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Written with no null or empty check; how a null or empty list ends up in the object
        // depends on JsonUtils.putValue.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adInfoList.sdkInfos);
        return jsonObject;
    }
}
