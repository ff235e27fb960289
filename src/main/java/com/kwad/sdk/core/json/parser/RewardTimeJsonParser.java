/*
 * Converts the int rewardTime of a RewardTimeRequest to and from a JSONObject, through the private
 * static overloads that the JsonParser2 methods cast into.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.model.reward.RewardTimeRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardTimeJsonParser implements JsonParser2 {
    private static void parseJson(RewardTimeRequest rewardTimeRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt truncates a fractional number and yields 0 for a missing or unparsable value; for
        // example, 15.7 becomes 15.
        rewardTimeRequest.rewardTime = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(RewardTimeRequest rewardTimeRequest, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero is left out, but a non-zero value such as -1 is still written, since only 0 is
        // filtered.
        if (rewardTimeRequest.rewardTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""),
                    rewardTimeRequest.rewardTime);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseJson((RewardTimeRequest) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((RewardTimeRequest) jsonModel, jsonObject);
    }
}
