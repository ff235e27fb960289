/*
 * Serializes StatusInfo.SplashAdInfo, which holds a daily show count and a nested
 * SplashStyleControl. readFields reads the count with a default of 0 and lets the nested object
 * parse itself. writeFields writes the count only when it is not zero and passes the nested model
 * to JsonUtils.putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashAdInfoConverter implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel modelClass, JSONObject json)
    {
        readFields((StatusInfo.SplashAdInfo) modelClass, json);
    }

    @Override
    public final JSONObject toJson(JsonModel modelClass, JSONObject json)
    {
        return writeFields((StatusInfo.SplashAdInfo) modelClass, json);
    }

    private static void readFields(StatusInfo.SplashAdInfo object, JSONObject json) {
        if (json == null) return;

        object.dailyShowCount = json.optInt(StringDecoder.decode("", ""));
        // A fresh SplashStyleControl replaces any existing one on each read, even when the nested
        // key is absent and null reaches its parseJson.
        object.splashStyleControl = new StatusInfo.SplashStyleControl();
        object.splashStyleControl.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(StatusInfo.SplashAdInfo parent, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }
        if (parent.dailyShowCount != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.dailyShowCount);
        }

        // The nested model goes to putModel without the non-zero filter that dailyShowCount gets.
        JsonUtils.putModel(object, StringDecoder.decode("", ""), parent.splashStyleControl);
        return object;
    }
}
