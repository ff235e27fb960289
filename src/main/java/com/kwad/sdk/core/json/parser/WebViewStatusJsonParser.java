/*
 * Converts the int status and progress of a WebViewStatus to and from JSON, using keys returned by
 * StringDecoder.decode. parseJson and toJson cast the model and delegate to static helpers that
 * keep no state.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStatusJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonobject) {
        // Throws ClassCastException if the model is not a WebViewStatus.
        readStatus((WebViewStatus)object, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonobject) {
        return writeStatus((WebViewStatus)object, jsonobject);
    }

    /**
     * A null object leaves both fields as they were. A missing or non-numeric key sets the field
     * to optInt's fallback of 0.
     */
    private static void readStatus(WebViewStatus webViewStatus, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        webViewStatus.status = jsonobject.optInt(StringDecoder.decode("", ""));
        webViewStatus.progress = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Fields equal to 0 are left out. For example, progress 0 adds no key and still reads back as
     * 0 through optInt.
     */
    private static JSONObject writeStatus(WebViewStatus webViewStatus, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (webViewStatus.status != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webViewStatus.status);
        }
        if (webViewStatus.progress != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webViewStatus.progress);
        }
        return jsonobject;
    }
}
