/*
 * Converts a UserTargetModel's three string and two int fields to and from a JSONObject, with
 * every key taken from StringDecoder.decrypt. The JsonParser2 methods cast the model and call a
 * private helper for each direction. Parsing fills defaults for absent keys (an empty string or 0)
 * and maps a JSON null to an empty string. Building skips exactly those default values, so a built
 * object parsed again leaves the skipped fields at their defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.UserTargetModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class UserTargetJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseUserTarget((UserTargetModel)jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return buildUserTarget((UserTargetModel)jsonModel, jSONObject);
    }

    private static void parseUserTarget(UserTargetModel userTargetModel, JSONObject jSONObject) {
        // Returns without changing the model when there is no source object.
        if (jSONObject == null) {
            return;
        }
        userTargetModel.thirdId = jSONObject.optString(StringDecoder.decrypt("", ""));
        // A JSON null comes back from optString as the text "null"; it and a literal "null" both
        // become empty.
        if (JSONObject.NULL.toString().equals(userTargetModel.thirdId)) {
            userTargetModel.thirdId = "";
        }
        userTargetModel.thirdName = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(userTargetModel.thirdName)) {
            userTargetModel.thirdName = "";
        }
        // A missing or non-numeric age or gender reads as 0, the value the builder omits.
        userTargetModel.thirdAge = jSONObject.optInt(StringDecoder.decrypt("", ""));
        userTargetModel.thirdGender = jSONObject.optInt(StringDecoder.decrypt("", ""));
        userTargetModel.thirdInterest = jSONObject.optString(StringDecoder.decrypt("", ""));
        if (JSONObject.NULL.toString().equals(userTargetModel.thirdInterest)) {
            userTargetModel.thirdInterest = "";
        }
    }

    private static JSONObject buildUserTarget(UserTargetModel userTargetModel, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Null and empty ids are both omitted, so a null thirdId reappears as an empty string
        // after parsing.
        if (userTargetModel.thirdId != null && !userTargetModel.thirdId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), userTargetModel.thirdId);
        }
        if (userTargetModel.thirdName != null && !userTargetModel.thirdName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), userTargetModel.thirdName);
        }
        if (userTargetModel.thirdAge != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), userTargetModel.thirdAge);
        }
        if (userTargetModel.thirdGender != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), userTargetModel.thirdGender);
        }
        if (userTargetModel.thirdInterest != null && !userTargetModel.thirdInterest.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decrypt("", ""), userTargetModel.thirdInterest);
        }
        return jSONObject;
    }
}
