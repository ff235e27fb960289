/*
 * Reads and writes the three integer settings of AdStyleInfo.PlayDetailInfo.DetailCommonInfo
 * against a JSONObject. parseJson and toJson cast the model and hand off to private helpers, and 0
 * serves as the unset value in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DetailCommonInfoJsonAdapter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel target, JSONObject jsonObject) {
        // The target must be an AdStyleInfo.PlayDetailInfo.DetailCommonInfo, or the cast throws
        // ClassCastException.
        parseFromJson((AdStyleInfo.PlayDetailInfo.DetailCommonInfo) target, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel target, JSONObject jsonObject) {
        return toJson((AdStyleInfo.PlayDetailInfo.DetailCommonInfo) target, jsonObject);
    }

    private static void parseFromJson(AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each field falls back to 0 when its key is missing or not convertible, which overwrites
        // any earlier value.
        detailCommonInfo.middleEndcardShowTime = jsonObject.optInt(StringDecoder.decode("", ""));
        detailCommonInfo.rewardFullClickSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
        detailCommonInfo.rewardInteractionType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero is never written: rewardFullClickSwitch 0 emits no key, and parsing restores 0, so
        // a round trip keeps the value.
        if (detailCommonInfo.middleEndcardShowTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailCommonInfo.middleEndcardShowTime);
        }
        if (detailCommonInfo.rewardFullClickSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailCommonInfo.rewardFullClickSwitch);
        }
        if (detailCommonInfo.rewardInteractionType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailCommonInfo.rewardInteractionType);
        }
        return jsonObject;
    }
}
