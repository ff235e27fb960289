/*
 * Moves the name string of a RewardNameModel to and from JSON through the JsonParser2 methods,
 * which cast the generic model and delegate to static helpers. Reading turns a missing or null
 * name into an empty string, and writing puts the key only for a non-empty name.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.view.name.RewardNameModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardNameJsonParser implements JsonParser2 {
    @Override
    public final void readFromJson(JsonModel model, JSONObject jSONObject) {
        readFromJson2((RewardNameModel) model, jSONObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel model, JSONObject jSONObject) {
        return writeToJson2((RewardNameModel) model, jSONObject);
    }

    private static void readFromJson2(RewardNameModel rewardNameModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optString returns "" when the key is absent.
        rewardNameModel.name = jSONObject.optString(StringDecoder.decode("", ""));
        // optString returns a JSON null as the text of JSONObject.NULL; comparing against that
        // text turns it, and any name spelled the same way, into "".
        if (JSONObject.NULL.toString().equals(rewardNameModel.name)) {
            rewardNameModel.name = "";
        }
    }

    private static JSONObject writeToJson2(RewardNameModel rewardNameModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String name = rewardNameModel.name;
        // Null and "" are both omitted, and both read back as "".
        if (name != null && !name.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardNameModel.name);
        }
        return jSONObject;
    }
}
