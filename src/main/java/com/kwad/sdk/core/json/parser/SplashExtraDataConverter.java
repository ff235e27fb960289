/*
 * Reads and writes the three disable flags of SplashExtraDataImpl as JSON booleans. readFields
 * uses optBoolean, so a missing or non-boolean value gives false. writeFields writes a flag only
 * when it is true. Because false is both the read default and the value left out on write, a round
 * trip keeps every flag.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.internal.api.SplashExtraDataImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashExtraDataConverter implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel modelClass, JSONObject json)
    {
        readFields((SplashExtraDataImpl) modelClass, json);
    }

    @Override
    public final JSONObject toJson(JsonModel modelClass, JSONObject json)
    {
        return writeFields((SplashExtraDataImpl) modelClass, json);
    }

    private static void readFields(SplashExtraDataImpl object, JSONObject json) {
        if (json == null) return;

        // optBoolean also accepts the strings "true" and "false" in any case, so "TRUE" reads as
        // true.
        object.disableShake = json.optBoolean(StringDecoder.decode("", ""));
        object.disableRotate = json.optBoolean(StringDecoder.decode("", ""));
        object.disableSlide = json.optBoolean(StringDecoder.decode("", ""));

    }

    private static JSONObject writeFields(SplashExtraDataImpl parent, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }

        boolean disableShake = parent.disableShake;
        // A false flag writes no key, and that missing key reads back as false.
        if (disableShake != false) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), disableShake);
        }

        boolean disableRotate = parent.disableRotate;
        if (disableRotate != false) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), disableRotate);
        }


        boolean disableSlide = parent.disableSlide;
        if (disableSlide != false) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), disableSlide);
        }

        return object;
    }
}
