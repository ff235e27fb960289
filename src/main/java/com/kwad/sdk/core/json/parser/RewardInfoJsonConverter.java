/*
 * Converts the single text field of a RewardInfo to and from JSON through static helpers behind
 * the JsonParser2 methods.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.model.info.RewardInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardInfoJsonConverter implements JsonParser2 {
    /**
     * Throws ClassCastException for a model that is not a RewardInfo.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((RewardInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((RewardInfo) model, json);
    }

    private static void readFields(RewardInfo rewardInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing key reads as "", and a JSON null, which optString returns as "null", is also
        // mapped to "".
        rewardInfo.text = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardInfo.text)) {
            rewardInfo.text = "";
        }
    }

    private static JSONObject writeFields(RewardInfo rewardInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A null or empty text writes nothing, and reading that result back sets text to "".
        if (rewardInfo.text != null && !rewardInfo.text.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardInfo.text);
        }
        return json;
    }
}
