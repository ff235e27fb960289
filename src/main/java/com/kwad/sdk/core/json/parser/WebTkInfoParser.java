/*
 * Maps a WebTkInfo's int value and boolean enabled to and from a JSONObject, with each key taken
 * from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebTkInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebTkInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject object) {
        readFields((WebTkInfo) model, object);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject object) {
        return writeFields((WebTkInfo) model, object);
    }

    private static void readFields(WebTkInfo info, JSONObject object) {
        // A null object leaves info unchanged. A missing key gives 0 for value and false for
        // enabled.
        if (object == null) {
            return;
        } else {
            info.value = object.optInt(StringDecoder.decode("", ""));
            info.enabled = object.optBoolean(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(WebTkInfo info, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }

        // A value of 0 and a false flag are left out. Reading them back yields those same
        // defaults, so both fields survive the round trip.
        if (info.value != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.value);
        }

        if (info.enabled) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.enabled);
        }

        return object;
    }
}
