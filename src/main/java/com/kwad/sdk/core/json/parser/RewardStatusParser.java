/*
 * Reads and writes the integer status of RewardStatus.StatusModel under a decoded key, treating 0
 * as the default on both sides.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.page.RewardStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardStatusParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        RewardStatus.StatusModel model = (RewardStatus.StatusModel) jsonModel;
        if (json != null) {
            // optInt gives 0 when the key is missing or not a number, the same value toJson leaves
            // out. A status of 0 therefore round-trips as an absent key.
            model.status = json.optInt(StringDecoder.decode("", ""));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        RewardStatus.StatusModel model = (RewardStatus.StatusModel) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        if (model.status != 0) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), model.status);
        }
        return json;
    }
}
