/*
 * Carries the four corner values of a KSAdJSCornerModel (topLeft, topRight, bottomRight,
 * bottomLeft) between the model and a JSONObject for JsonParser2. parseJson and toJson cast the
 * model and call readFields or writeFields. Both visit the corners in the same order with one
 * StringDecoder.decode key each.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoPositionCornerJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel) model, json);
    }

    private static void readFields(WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel model, JSONObject json) {
        if (json == null) return;
        // Every corner is a double read by optDouble, so an absent corner becomes NaN rather than
        // 0 and stays NaN in the model.
        model.topLeft = json.optDouble(StringDecoder.decode("", ""));
        model.topRight = json.optDouble(StringDecoder.decode("", ""));
        model.bottomRight = json.optDouble(StringDecoder.decode("", ""));
        model.bottomLeft = json.optDouble(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel model, JSONObject json) {
        // A corner of 0.0 is omitted, so an object with only topLeft 8.0 set comes out with a
        // single key. NaN is not equal to 0.0 and is therefore passed to JsonUtils.putValue.
        if (json == null) json = new JSONObject();
        if (model.topLeft != 0.0D) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.topLeft);
        if (model.topRight != 0.0D) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.topRight);
        if (model.bottomRight != 0.0D) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.bottomRight);
        if (model.bottomLeft != 0.0D) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.bottomLeft);
        return json;
    }

}
