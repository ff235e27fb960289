/*
 * Maps an ABParams model to and from a JSONObject; parseJson and toJson cast the generic JsonModel
 * and hand it to the two static helpers. Reading copies four int fields and one string field from
 * decoded keys. Writing emits each field only when it differs from what a missing key reads back
 * as, so apart from a string spelled null, a write followed by a read restores the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ABParamsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        // The cast throws ClassCastException if any other JsonModel subtype is passed in.
        readFromJson((ABParams) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeToJson((ABParams) object, json);
    }

    private static void readFromJson(ABParams abParams, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric key, which is why writeToJson can leave out
        // zero fields without losing them.
        abParams.videoBlackAreaClick = json.optInt(StringDecoder.decode("", ""));
        abParams.videoBlackAreaNewStyle = json.optInt(StringDecoder.decode("", ""));
        abParams.drawActionBarTimes = json.optString(StringDecoder.decode("", ""));
        // optString returns a JSON null as the text "null"; resetting it to empty makes an absent
        // key and a null value end up the same.
        if (JSONObject.NULL.toString().equals(abParams.drawActionBarTimes)) {
            abParams.drawActionBarTimes = "";
        }
        abParams.showVideoAtH5 = json.optInt(StringDecoder.decode("", ""));
        abParams.playableStyle = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson(ABParams abParams, JSONObject json) {
        if (json == null) {
            // With no target a new object is built; otherwise the caller's object is filled in
            // place and that same reference is returned.
            json = new JSONObject();
        }
        if (abParams.videoBlackAreaClick != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), abParams.videoBlackAreaClick);
        }
        if (abParams.videoBlackAreaNewStyle != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), abParams.videoBlackAreaNewStyle);
        }
        String drawActionBarTimes = abParams.drawActionBarTimes;
        if (!(drawActionBarTimes == null || drawActionBarTimes.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), abParams.drawActionBarTimes);
        }
        if (abParams.showVideoAtH5 != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), abParams.showVideoAtH5);
        }
        if (abParams.playableStyle != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), abParams.playableStyle);
        }
        return json;
    }
}
