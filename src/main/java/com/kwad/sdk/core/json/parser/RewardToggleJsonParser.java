/*
 * Reads and writes the single boolean enabled of a RewardToggleInfo through a JSONObject:
 * parseJson and toJson cast the model and call readFields or writeFields, and the key comes from
 * StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.widget.model.RewardToggleInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardToggleJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        readFields((RewardToggleInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((RewardToggleInfo) jsonModel, jSONObject);
    }

    private static void readFields(RewardToggleInfo rewardToggleInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optBoolean gives false when the key is missing or its value can't be read as a boolean.
        rewardToggleInfo.enabled = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(RewardToggleInfo rewardToggleInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Only true is written; false leaves the key out, which reads back as false.
        if (rewardToggleInfo.enabled) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardToggleInfo.enabled);
        }
        return jSONObject;
    }
}
