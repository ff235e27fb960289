/*
 * Moves the progress, status and totalBytes of a DownloadProgress to and from a JSONObject for
 * JsonParser2. parseJson and toJson cast the model and hand off to readFields or writeFields,
 * which share one StringDecoder.decode key per field.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebDownloadHandler.DownloadProgress;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebJsDownloadProgressJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((DownloadProgress) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((DownloadProgress) model, json);
    }

    private static void readFields(DownloadProgress model, JSONObject json) {
        if (json == null) return;
        // progress is a double from optDouble, which gives NaN for a missing key. status and
        // totalBytes default to 0 through optInt and optLong.
        model.progress = json.optDouble(StringDecoder.decode("", ""));
        model.status = json.optInt(StringDecoder.decode("", ""));
        model.totalBytes = json.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(DownloadProgress model, JSONObject json) {
        if (json == null) json = new JSONObject();
        // Zero values are not written, so progress 0.0, status 2 and totalBytes 1024 yield only
        // the status and totalBytes keys. A NaN progress is not equal to 0.0 and so is written.
        if (model.progress != 0.0D) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.progress);
        if (model.status != 0) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.status);
        if (model.totalBytes != 0L) JsonUtils.putValue(json, StringDecoder.decode("", ""), model.totalBytes);
        return json;
    }

}
