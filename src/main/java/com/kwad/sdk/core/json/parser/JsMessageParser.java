/*
 * Reads and writes the message string of a MessageHandler.MessageModel as one JSON field. Parsing
 * turns an absent field or a JSON null into an empty string, and writing omits a null or empty
 * message, so all of these read back as empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.MessageHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsMessageParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        MessageHandler.MessageModel model = (MessageHandler.MessageModel) jsonModel;
        if (json != null) {
            model.message = json.optString(StringDecoder.decode("", ""));
            // optString can return the text "null" for a JSON null, and this comparison maps it to
            // empty; a genuine "null" message is emptied as well.
            if (JSONObject.NULL.toString().equals(model.message)) {
                model.message = "";
            }
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        MessageHandler.MessageModel model = (MessageHandler.MessageModel) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        String message = model.message;
        if (!(message == null || message.equals(""))) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), model.message);
        }
        return json;
    }
}
