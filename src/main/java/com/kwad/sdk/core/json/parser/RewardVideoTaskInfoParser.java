/*
 * Converts an AdMatrixInfo.RewardVideoTaskInfo to and from JSON for the JsonParser2 interface,
 * where parseJson and toJson only cast and delegate. parseInfo reads templateId as a string, with
 * JSON null mapped to "", and four integers with explicit fallbacks. buildJson writes templateId
 * only when it is non-empty. The four integers are always written, even at zero, so a re-read
 * gives the stored value instead of the fallback.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Stateless: no fields, only casts and static conversion helpers.
 */
public final class RewardVideoTaskInfoParser implements JsonParser2 {
    /**
     * Passing any model other than a RewardVideoTaskInfo makes this cast throw ClassCastException.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseInfo((AdMatrixInfo.RewardVideoTaskInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return buildJson((AdMatrixInfo.RewardVideoTaskInfo) model, jsonObject);
    }

    /**
     * Returns without touching the model when jsonObject is null.
     */
    private static void parseInfo(AdMatrixInfo.RewardVideoTaskInfo rewardVideoTaskInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        rewardVideoTaskInfo.templateId = jsonObject.optString(StringDecoder.decode("", ""));
        // optString gives "null" for a JSON null, so this resets templateId to "" to match a
        // missing key.
        if (JSONObject.NULL.toString().equals(rewardVideoTaskInfo.templateId)) {
            rewardVideoTaskInfo.templateId = "";
        }
        // Each fallback is parsed from a decoded string with new Integer on every call. The
        // fallback is used when the key is missing or its value isn't an int.
        rewardVideoTaskInfo.showTime = jsonObject.optInt(StringDecoder.decode("", ""),
                new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoTaskInfo.duration = jsonObject.optInt(StringDecoder.decode("", ""),
                new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoTaskInfo.taskType = jsonObject.optInt(StringDecoder.decode("", ""),
                new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoTaskInfo.thresholdTime = jsonObject.optInt(StringDecoder.decode("", ""),
                new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject buildJson(AdMatrixInfo.RewardVideoTaskInfo rewardVideoTaskInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A null or empty templateId is skipped; parseInfo then reads it back as "".
        String templateId = rewardVideoTaskInfo.templateId;
        if (templateId != null && !templateId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoTaskInfo.templateId);
        }
        // Written unconditionally, because skipping a zero would let parseInfo substitute its
        // fallback on the next read.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoTaskInfo.showTime);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoTaskInfo.duration);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoTaskInfo.taskType);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardVideoTaskInfo.thresholdTime);
        return jsonObject;
    }
}
