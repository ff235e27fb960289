/*
 * Maps the three counters of an ImageLoaderInfo, read with optInt, and its duration, read with
 * optDouble, to and from JSON. Values equal to zero are skipped on output.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.imageloader.ImageLoaderInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ImageLoaderInfoParser implements JsonParser2 {
    @Override
    public final void parse(JsonModel jsonModel, JSONObject json) {
        parseFields((ImageLoaderInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonFields((ImageLoaderInfo) jsonModel, json);
    }

    private static void parseFields(ImageLoaderInfo imageLoaderInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // The three counters are read independently, and no relation between them is enforced
        // here.
        imageLoaderInfo.totalCount = json.optInt(StringDecoder.decode("", ""));
        imageLoaderInfo.failedCount = json.optInt(StringDecoder.decode("", ""));
        imageLoaderInfo.successCount = json.optInt(StringDecoder.decode("", ""));
        // optDouble returns NaN, not 0, for a missing or non-numeric key, so duration can be NaN
        // after parsing.
        imageLoaderInfo.duration = json.optDouble(StringDecoder.decode("", ""));
    }

    private static JSONObject toJsonFields(ImageLoaderInfo imageLoaderInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (imageLoaderInfo.totalCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), imageLoaderInfo.totalCount);
        }
        if (imageLoaderInfo.failedCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), imageLoaderInfo.failedCount);
        }
        if (imageLoaderInfo.successCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), imageLoaderInfo.successCount);
        }
        // NaN compares unequal to 0.0, so a NaN duration passes this check and is handed to
        // putValue, while an exact 0.0 is left out.
        if (imageLoaderInfo.duration != 0.0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), imageLoaderInfo.duration);
        }
        return json;
    }
}
