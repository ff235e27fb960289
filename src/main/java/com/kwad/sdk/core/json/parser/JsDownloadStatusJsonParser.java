/*
 * Transfers the integer status and progress of a JsHandlerModels.JsDownloadStatus between the
 * model and a JSONObject, with the JsonParser2 methods casting and delegating; a model of another
 * type raises ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsHandlerModels;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsDownloadStatusJsonParser implements JsonParser2 {
    private static void parseFrom(JsHandlerModels.JsDownloadStatus jsDownloadStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Both fields default to 0 when the key is missing or not numeric, and are overwritten on
        // every non-null parse.
        jsDownloadStatus.status = jsonObject.optInt(StringDecoder.decode("", ""));
        jsDownloadStatus.progress = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeTo(JsHandlerModels.JsDownloadStatus jsDownloadStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero values are omitted, so status 2 with progress 0 writes only the status key; reading
        // that back gives progress 0 again, preserving the value.
        int i = jsDownloadStatus.status;
        if (i != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), i);
        }
        int i2 = jsDownloadStatus.progress;
        if (i2 != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), i2);
        }
        return jsonObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFrom((JsHandlerModels.JsDownloadStatus) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTo((JsHandlerModels.JsDownloadStatus) jsonModel, jsonObject);
    }
}
