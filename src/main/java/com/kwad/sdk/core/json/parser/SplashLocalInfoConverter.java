/*
 * Stores SplashLocalInfo, which holds a last display time as a long and a display count as an int,
 * to and from JSON. readFields takes 0 for absent keys, and writeFields leaves out any field equal
 * to 0, so both directions treat a missing key as zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.local.SplashLocalInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashLocalInfoConverter implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel modelClass, JSONObject json)
    {
        readFields((SplashLocalInfo) modelClass, json);
    }

    @Override
    public final JSONObject toJson(JsonModel modelClass, JSONObject json)
    {
        return writeFields((SplashLocalInfo) modelClass, json);
    }

    private static void readFields(SplashLocalInfo object, JSONObject json) {
        if (json == null) return;

        // optLong keeps the full 64-bit value, which an int read would truncate for large numbers.
        object.lastDisPlayTime = json.optLong(StringDecoder.decode("", ""));

        // An absent or non-numeric count reads as 0.
        object.todayDisplayAdLocalCount = json.optInt(StringDecoder.decode("", ""));

    }

    private static JSONObject writeFields(SplashLocalInfo parent, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }

        long lastDisPlayTime = parent.lastDisPlayTime;
        // A lastDisPlayTime of 0 writes no key, and readFields turns that missing key back into 0.
        if (lastDisPlayTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), lastDisPlayTime);
        }

        int todayDisplayAdLocalCount = parent.todayDisplayAdLocalCount;
        if (todayDisplayAdLocalCount != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), todayDisplayAdLocalCount);
        }
        return object;
    }
}
