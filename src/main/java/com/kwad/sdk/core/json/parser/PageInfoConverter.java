/*
 * Converts the single int pageType of a PageInfo to and from a JSONObject, casting the JsonModel
 * in each public method and delegating to private static overloads.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PageInfoConverter implements JsonParser2 {
    @Override
    public final void parseFromJson(JsonModel targetModel, JSONObject jsonObject) {
        parseFromJson((PageInfo) targetModel, jsonObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel targetModel, JSONObject jsonObject) {
        PageInfo pageInfo = (PageInfo) targetModel;
        return writeToJson(pageInfo, jsonObject);
    }

    private static void parseFromJson(PageInfo pageInfo, JSONObject json) {
        if (json == null) {
            return;
        }

        // optInt gives 0 for a missing or non-numeric value.
        pageInfo.pageType = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson(PageInfo pageInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        // Zero is omitted: a pageType of 3 writes one entry, 0 writes none and parses back as 0.
        if (pageInfo.pageType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), pageInfo.pageType);
        }

        return json;
    }
}
