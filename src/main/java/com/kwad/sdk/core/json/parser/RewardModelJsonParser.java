/*
 * Reads and writes the long value and int extra of a RewardModel as JSON keys through the
 * JsonParser2 entry points, which cast and delegate to private helpers; zero fields are not
 * written and missing keys read as 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.model.RewardModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardModelJsonParser implements JsonParser2 {
    @Override
    public final void readFromJson(JsonModel model, JSONObject jSONObject) {
        readFromJson2((RewardModel) model, jSONObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel model, JSONObject jSONObject) {
        return writeToJson2((RewardModel) model, jSONObject);
    }

    private static void readFromJson2(RewardModel rewardModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optLong keeps the full 64-bit range, while the extra field uses optInt, which narrows a
        // larger JSON number to an int.
        rewardModel.value = jSONObject.optLong(StringDecoder.decode("", ""));
        rewardModel.extra = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson2(RewardModel rewardModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Writes into the given object, or into a new one when it is null, and that object is
        // returned.
        if (rewardModel.value != 0L) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardModel.value);
        }
        if (rewardModel.extra != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardModel.extra);
        }
        return jSONObject;
    }
}
