/*
 * Carries a web card video's placement between a VideoPosition and JSON: four ratio doubles and
 * five integer values for margins, size and corner radius. parseJson reads each field with
 * optDouble or optInt, and toJson writes only non-zero values, with keys from
 * StringDecoder.decode. The ratio group and the integer group are handled independently; nothing
 * in this class derives one from the other.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoPositionParser implements JsonParser2 {
    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        applyFields((WebCardVideoPositionHandler.VideoPosition) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return buildJson((WebCardVideoPositionHandler.VideoPosition) jsonModel, json);
    }

    private static void applyFields(WebCardVideoPositionHandler.VideoPosition videoPosition, JSONObject json) {
        if (json == null) {
            return;
        }
        // optDouble returns NaN, not 0, for a missing or non-numeric key, so the ratio fields can
        // hold NaN after parsing; the integer fields below get 0 instead.
        videoPosition.leftMarginRation = json.optDouble(StringDecoder.decode("", ""));
        videoPosition.topMarginRation = json.optDouble(StringDecoder.decode("", ""));
        videoPosition.widthRation = json.optDouble(StringDecoder.decode("", ""));
        videoPosition.heightWidthRation = json.optDouble(StringDecoder.decode("", ""));
        videoPosition.leftMargin = json.optInt(StringDecoder.decode("", ""));
        videoPosition.topMargin = json.optInt(StringDecoder.decode("", ""));
        videoPosition.width = json.optInt(StringDecoder.decode("", ""));
        videoPosition.height = json.optInt(StringDecoder.decode("", ""));
        videoPosition.borderRadius = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(WebCardVideoPositionHandler.VideoPosition videoPosition, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // The test compares against 0.0, so NaN counts as non-zero and is passed to putValue,
        // while -0.0 equals 0.0 and is skipped.
        if (videoPosition.leftMarginRation != 0.0d) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPosition.leftMarginRation);
        }
        if (videoPosition.topMarginRation != 0.0d) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPosition.topMarginRation);
        }
        if (videoPosition.widthRation != 0.0d) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPosition.widthRation);
        }
        if (videoPosition.heightWidthRation != 0.0d) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPosition.heightWidthRation);
        }
        // Integer fields follow the usual rule: 0 is omitted, and optInt reads the missing key
        // back as 0.
        if (videoPosition.leftMargin != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPosition.leftMargin);
        }
        if (videoPosition.topMargin != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPosition.topMargin);
        }
        if (videoPosition.width != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPosition.width);
        }
        if (videoPosition.height != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPosition.height);
        }
        if (videoPosition.borderRadius != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoPosition.borderRadius);
        }
        return json;
    }
}
