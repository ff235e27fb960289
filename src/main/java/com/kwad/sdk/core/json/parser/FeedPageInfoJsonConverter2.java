/*
 * Maps FeedPageInfo.MaterialInfo, a type, a URL and a creative id, onto a JSONObject and back. The
 * JsonParser2 methods cast the model and pass it with the object to the private static helpers.
 * Reading fills the fields in place from the given object. Writing adds to the given object, or to
 * a new one when it is null, and returns that object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.feed.monitor.FeedPageInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedPageInfoJsonConverter2 implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFeedPageInfo((FeedPageInfo.MaterialInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFeedPageInfo((FeedPageInfo.MaterialInfo) jsonModel, jsonObject);
    }

    private static void readFeedPageInfo(FeedPageInfo.MaterialInfo materialInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        materialInfo.materialType = jsonObject.optInt(StringDecoder.decode("", ""));
        materialInfo.materialUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null". This step maps that text, and a
        // genuine "null" string, to "".
        if (JSONObject.NULL.toString().equals(materialInfo.materialUrl)) {
            materialInfo.materialUrl = "";
        }
        materialInfo.creativeId = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFeedPageInfo(FeedPageInfo.MaterialInfo materialInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (materialInfo.materialType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialInfo.materialType);
        }
        // A null or empty URL is left out, which matches the "" that reading gives for a missing
        // key.
        if (materialInfo.materialUrl != null && !materialInfo.materialUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialInfo.materialUrl);
        }
        if (materialInfo.creativeId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialInfo.creativeId);
        }
        return jsonObject;
    }
}
