/*
 * Converts AdMatrixInfo.SplashEndCardTKInfo, which holds two int settings and two boolean flags,
 * to and from JSON. Unlike the sibling converters, readFields supplies explicit fallbacks that it
 * parses from decoded strings. writeFields hands all four fields to JsonUtils without any zero or
 * false filter.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashEndCardTKInfoConverter implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel modelClass, JSONObject json)
    {
        readFields((AdMatrixInfo.SplashEndCardTKInfo) modelClass, json);
    }

    @Override
    public final JSONObject toJson(JsonModel modelClass, JSONObject json)
    {
        return writeFields((AdMatrixInfo.SplashEndCardTKInfo) modelClass, json);
    }

    private static void readFields(AdMatrixInfo.SplashEndCardTKInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        // The fallback is built with new Integer on a decoded string before optInt runs, so a
        // string that is not a valid integer throws NumberFormatException on every read, even when
        // the key is present.
        object.endCardCountDaily = json.optInt(StringDecoder.decode("", ""), new Integer
                (StringDecoder.decode("", "")).intValue());
        object.endCardShowSecond = json.optInt(StringDecoder.decode("", ""), new Integer
                (StringDecoder.decode("", "")).intValue());
        // new Boolean(String) yields true only for the text "true", ignoring case, and false for
        // anything else, so this fallback never throws.
        object.endCardFullScreenClick = json
                .optBoolean(StringDecoder.decode("", ""), new Boolean
                        (StringDecoder.decode("", "")).booleanValue());
        object.endCardShowCountDown = json
                .optBoolean(StringDecoder.decode("", ""), new Boolean
                        (StringDecoder.decode("", "")).booleanValue());
    }

    private static JSONObject writeFields(AdMatrixInfo.SplashEndCardTKInfo parent, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }
        // Zero and false values are passed on unchanged here, unlike the other converters, which
        // leave defaults out.
        JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.endCardCountDaily);
        JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.endCardShowSecond);
        JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.endCardFullScreenClick);
        JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.endCardShowCountDown);
        return object;
    }
}
