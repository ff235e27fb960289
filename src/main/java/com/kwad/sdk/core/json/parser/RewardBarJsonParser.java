/*
 * Serialises RewardBarInfo, an integer style plus nine text fields from title through eighthText,
 * to and from a JSONObject. parseJson and toJson cast the generic model and delegate to readFields
 * and writeFields, which handle the fields in the same order. On read, missing texts become empty
 * strings and style becomes 0. On write, those same default values are left out, so defaults are
 * never stored as keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.RewardPageInfo.RewardBarInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardBarJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // A model of any other class makes the cast throw ClassCastException.
        readFields((RewardBarInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((RewardBarInfo) jsonModel, jSONObject);
    }

    private static void readFields(RewardBarInfo rewardBarInfo, JSONObject jSONObject) {
        // With a null source, the method returns before touching any field.
        if (jSONObject == null) {
            return;
        }
        // optInt returns 0 for a missing or non-numeric style.
        rewardBarInfo.style = jSONObject.optInt(StringDecoder.decode("", ""));
        // Every text field follows the same two steps: optString gives an empty string for a
        // missing key, and a result equal to "null", the text of JSONObject.NULL, is then replaced
        // by an empty string.
        rewardBarInfo.title = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardBarInfo.title)) {
            rewardBarInfo.title = "";
        }
        // Example: a source holding only a title of "Go" leaves title as "Go" and firstText
        // through eighthText all empty.
        rewardBarInfo.firstText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardBarInfo.firstText)) {
            rewardBarInfo.firstText = "";
        }
        rewardBarInfo.secondText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardBarInfo.secondText)) {
            rewardBarInfo.secondText = "";
        }
        rewardBarInfo.thirdText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardBarInfo.thirdText)) {
            rewardBarInfo.thirdText = "";
        }
        rewardBarInfo.fourthText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardBarInfo.fourthText)) {
            rewardBarInfo.fourthText = "";
        }
        rewardBarInfo.fifthText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardBarInfo.fifthText)) {
            rewardBarInfo.fifthText = "";
        }
        rewardBarInfo.sixthText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardBarInfo.sixthText)) {
            rewardBarInfo.sixthText = "";
        }
        rewardBarInfo.seventhText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardBarInfo.seventhText)) {
            rewardBarInfo.seventhText = "";
        }
        rewardBarInfo.eighthText = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardBarInfo.eighthText)) {
            rewardBarInfo.eighthText = "";
        }
    }

    private static JSONObject writeFields(RewardBarInfo rewardBarInfo, JSONObject jSONObject) {
        // A null target is replaced by a fresh JSONObject; otherwise the object given is the one
        // passed to putValue and returned.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // style is written only when it is nonzero.
        if (rewardBarInfo.style != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardBarInfo.style);
        }
        // Each text is written only when it is non-null and non-empty, so a field cleared to empty
        // on read produces no key here.
        if (rewardBarInfo.title != null && !rewardBarInfo.title.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardBarInfo.title);
        }
        if (rewardBarInfo.firstText != null && !rewardBarInfo.firstText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardBarInfo.firstText);
        }
        if (rewardBarInfo.secondText != null && !rewardBarInfo.secondText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardBarInfo.secondText);
        }
        if (rewardBarInfo.thirdText != null && !rewardBarInfo.thirdText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardBarInfo.thirdText);
        }
        if (rewardBarInfo.fourthText != null && !rewardBarInfo.fourthText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardBarInfo.fourthText);
        }
        if (rewardBarInfo.fifthText != null && !rewardBarInfo.fifthText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardBarInfo.fifthText);
        }
        if (rewardBarInfo.sixthText != null && !rewardBarInfo.sixthText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardBarInfo.sixthText);
        }
        if (rewardBarInfo.seventhText != null && !rewardBarInfo.seventhText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardBarInfo.seventhText);
        }
        if (rewardBarInfo.eighthText != null && !rewardBarInfo.eighthText.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardBarInfo.eighthText);
        }
        return jSONObject;
    }
}
