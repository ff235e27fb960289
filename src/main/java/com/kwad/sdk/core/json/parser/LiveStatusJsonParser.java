/*
 * Maps the two int fields of a LiveStatusRequest, a status and a style, to and from a JSONObject.
 * The public JsonParser2 methods cast and delegate to private static overloads.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.livestatus.LiveStatusRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LiveStatusJsonParser implements JsonParser2 {
    private static void parseJson(LiveStatusRequest liveStatusRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt coerces numeric strings and doubles, so for example 2.9 is stored as 2.
        // Unparsable or missing values become 0.
        liveStatusRequest.showLiveStatus = jsonObject.optInt(StringDecoder.decode("", ""));
        liveStatusRequest.showLiveStyle = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(LiveStatusRequest liveStatusRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Fields equal to 0 are not written, so an all-zero request leaves the target object
        // unchanged.
        if (liveStatusRequest.showLiveStatus != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    liveStatusRequest.showLiveStatus);
        }
        if (liveStatusRequest.showLiveStyle != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    liveStatusRequest.showLiveStyle);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((LiveStatusRequest) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((LiveStatusRequest) jsonModel, jsonObject);
    }
}
