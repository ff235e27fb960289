/*
 * Reads and writes the single tkTimeout field of AdMatrixInfo.SplashPlayCardTKInfo, with both its
 * key and its fallback value taken from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashPlayCardTKInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject object) {
        readFields((AdMatrixInfo.SplashPlayCardTKInfo) model, object);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject object) {
        return writeFields((AdMatrixInfo.SplashPlayCardTKInfo) model, object);
    }

    private static void readFields(AdMatrixInfo.SplashPlayCardTKInfo info, JSONObject object) {
        if (object == null) {
            return;
        } else {
            // The fallback Integer is parsed from a decoded string before optInt runs, even when
            // the key is present. A non-numeric result would throw NumberFormatException.
            info.tkTimeout = object.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
        }
    }

    private static JSONObject writeFields(AdMatrixInfo.SplashPlayCardTKInfo info, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }

        // Unlike the conditional writes in the neighbouring parsers, tkTimeout is written every
        // time, including 0.
        JsonUtils.putValue(object, StringDecoder.decode("", ""), info.tkTimeout);
        return object;
    }
}
