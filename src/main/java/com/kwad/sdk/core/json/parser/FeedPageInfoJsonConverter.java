/*
 * Converts a FeedPageInfo to and from JSON: ints, longs and strings plus a list of
 * FeedPageInfo.MaterialInfo, each under a key from StringDecoder.decode. The JsonParser2 methods
 * only cast and delegate to static helpers that keep no state. Writing skips any number equal to 0
 * and any null or empty string, and reading defaults missing numbers to 0 and missing strings to
 * "", so those values survive a round trip. The material list is written without a check and
 * rebuilt on every read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.feed.monitor.FeedPageInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.base.BaseJsonModel;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedPageInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((FeedPageInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((FeedPageInfo) model, json);
    }

    private static void readFields(FeedPageInfo feedPageInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt returns 0 for a missing or non-numeric value, the same value writeFields leaves
        // out.
        feedPageInfo.status = json.optInt(StringDecoder.decode("", ""));
        feedPageInfo.loadStatus = json.optInt(StringDecoder.decode("", ""));
        feedPageInfo.adNum = json.optInt(StringDecoder.decode("", ""));
        feedPageInfo.type = json.optInt(StringDecoder.decode("", ""));
        // loadType and the duration fields are read with optLong, so a missing key gives 0L.
        feedPageInfo.loadType = json.optLong(StringDecoder.decode("", ""));
        feedPageInfo.loadDataDuration = json.optLong(StringDecoder.decode("", ""));
        feedPageInfo.resourceLoadDuration = json.optLong(StringDecoder.decode("", ""));
        feedPageInfo.materialType = json.optInt(StringDecoder.decode("", ""));
        // optString returns the text "null" for a JSON null, which is mapped to "" below; a real
        // "null" string is treated the same way.
        feedPageInfo.materialUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(feedPageInfo.materialUrl)) {
            feedPageInfo.materialUrl = "";
        }
        feedPageInfo.renderDuration = json.optLong(StringDecoder.decode("", ""));
        feedPageInfo.renderType = json.optInt(StringDecoder.decode("", ""));
        feedPageInfo.expectedRenderType = json.optInt(StringDecoder.decode("", ""));
        feedPageInfo.convertDuration = json.optLong(StringDecoder.decode("", ""));
        feedPageInfo.extMsg = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(feedPageInfo.extMsg)) {
            feedPageInfo.extMsg = "";
        }
        feedPageInfo.abParams = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(feedPageInfo.abParams)) {
            feedPageInfo.abParams = "";
        }
        feedPageInfo.callbackType = json.optInt(StringDecoder.decode("", ""));
        // Replaced before the key is looked up, so after a non-null json the list is never null; a
        // missing key or a non-array value leaves it empty.
        feedPageInfo.materialInfoList = new ArrayList();
        JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                BaseJsonModel materialInfo = new FeedPageInfo.MaterialInfo();
                // Each element parses itself; a non-object element gives null from optJSONObject
                // but still adds an entry, so 4 array elements always yield 4 entries.
                materialInfo.parseJson(array.optJSONObject(i));
                ((List) feedPageInfo.materialInfoList).add(materialInfo);
            }
        }
    }

    /**
     * Adds to the caller's json when one is given and returns it, otherwise builds a new object;
     * keys already present are kept unless overwritten.
     */
    private static JSONObject writeFields(FeedPageInfo feedPageInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero counts as unset: status 0 writes nothing and reads back as 0, status 2 is written
        // and read back as 2, and negative values are written.
        if (feedPageInfo.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.status);
        }
        if (feedPageInfo.loadStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.loadStatus);
        }
        if (feedPageInfo.adNum != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.adNum);
        }
        if (feedPageInfo.type != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.type);
        }
        // The long fields use the same test, with the int literal 0 widened to long.
        if (feedPageInfo.loadType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.loadType);
        }
        if (feedPageInfo.loadDataDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.loadDataDuration);
        }
        if (feedPageInfo.resourceLoadDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.resourceLoadDuration);
        }
        if (feedPageInfo.materialType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.materialType);
        }
        String materialUrl = feedPageInfo.materialUrl;
        if (materialUrl != null && !materialUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.materialUrl);
        }
        if (feedPageInfo.renderDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.renderDuration);
        }
        if (feedPageInfo.renderType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.renderType);
        }
        if (feedPageInfo.expectedRenderType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.expectedRenderType);
        }
        if (feedPageInfo.convertDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.convertDuration);
        }
        String extMsg = feedPageInfo.extMsg;
        if (extMsg != null && !extMsg.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.extMsg);
        }
        String abParams = feedPageInfo.abParams;
        if (abParams != null && !abParams.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.abParams);
        }
        if (feedPageInfo.callbackType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.callbackType);
        }
        // Written with no null or emptiness check, unlike the fields above.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), feedPageInfo.materialInfoList);
        return json;
    }
}
