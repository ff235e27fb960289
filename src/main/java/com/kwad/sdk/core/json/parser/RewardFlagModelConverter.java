/*
 * Maps a RewardFlagModel's single boolean to and from a JSONObject. parseJson and toJson cast the
 * JsonModel and delegate to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.page.model.RewardFlagModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardFlagModelConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fillFields((RewardFlagModel) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((RewardFlagModel) jsonModel, jSONObject);
    }

    private static void fillFields(RewardFlagModel rewardFlagModel, JSONObject jSONObject) {
        // A null source leaves the model's flag unchanged.
        if (jSONObject == null) {
            return;
        }
        // optBoolean gives false when the key is missing, which matches the value writeFields
        // leaves out.
        rewardFlagModel.enabled = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(RewardFlagModel rewardFlagModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Only true is written; false leaves the key out, and optBoolean reads that back as false.
        if (rewardFlagModel.enabled) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardFlagModel.enabled);
        }
        return jSONObject;
    }
}
