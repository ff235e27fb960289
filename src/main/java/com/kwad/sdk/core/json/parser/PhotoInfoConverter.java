/*
 * Converts a PhotoInfo to and from JSON: one string field is mapped directly, and the two nested
 * models, baseInfo and videoInfo, are read and written through their own parseJson and
 * JsonUtils.putModel. The public methods cast the generic model to PhotoInfo and delegate to
 * private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes the fields of a {@link PhotoInfo} from and to JSON, including its nested models.
 */
public final class PhotoInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((PhotoInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonObject((PhotoInfo) jsonModel, json);
    }

    private static void parseFields(PhotoInfo photoInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        photoInfo.mOriginJString = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(photoInfo.mOriginJString)) {
            photoInfo.mOriginJString = "";
        }
        // Fresh nested objects are always assigned, replacing earlier ones, even when the key is
        // missing and optJSONObject returns null; what happens with a null object is left to each
        // nested parseJson.
        photoInfo.baseInfo = new PhotoInfo.BaseInfo();
        photoInfo.baseInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        photoInfo.videoInfo = new PhotoInfo.VideoInfo();
        photoInfo.videoInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toJsonObject(PhotoInfo photoInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String mOriginJString = photoInfo.mOriginJString;
        if (mOriginJString != null && !mOriginJString.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), photoInfo.mOriginJString);
        }
        // The string field above is skipped when null or empty, while the two nested models are
        // passed straight to JsonUtils.putModel.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), photoInfo.baseInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), photoInfo.videoInfo);
        return json;
    }
}
