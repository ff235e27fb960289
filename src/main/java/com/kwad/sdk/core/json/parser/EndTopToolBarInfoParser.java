/*
 * Reads and writes the two string fields of AdStyleInfo.PlayEndInfo.EndTopToolBarInfo under
 * decoded keys. Parsing defaults an absent key to "" and turns a JSON null, which optString
 * renders as "null", into "". Serializing writes a field only when it is non-null and non-empty,
 * so blank values leave no key. The public methods only cast the model and delegate to these
 * private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class EndTopToolBarInfoParser implements JsonModelParser {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((AdStyleInfo.PlayEndInfo.EndTopToolBarInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJsonFields((AdStyleInfo.PlayEndInfo.EndTopToolBarInfo) jsonModel, jsonObject);
    }

    private static void parseFields(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo endTopToolBarInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null object leaves both fields unchanged; otherwise both are overwritten, with ""
            // where a key is missing.
            return;
        }
        endTopToolBarInfo.callButtonDescription = jsonObject.optString(StringDecoder.decode("", ""));
        // Without this check a JSON null would be kept as the four-letter text "null".
        if (JSONObject.NULL.toString().equals(endTopToolBarInfo.callButtonDescription)) {
            endTopToolBarInfo.callButtonDescription = "";
        }
        endTopToolBarInfo.rewardIconUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // rewardIconUrl gets the same treatment, so a null in the input never reaches the field as
        // "null".
        if (JSONObject.NULL.toString().equals(endTopToolBarInfo.rewardIconUrl)) {
            endTopToolBarInfo.rewardIconUrl = "";
        }
    }

    private static JSONObject toJsonFields(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo endTopToolBarInfo, JSONObject jsonObject) {
        // The same object, whether passed in or newly made, is the return value, so callers can
        // chain several parsers into one object.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String callButtonDescription = endTopToolBarInfo.callButtonDescription;
        // A blank description writes no key; parsing that output gives "" again.
        if (callButtonDescription != null && !callButtonDescription.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), endTopToolBarInfo.callButtonDescription);
        }
        String rewardIconUrl = endTopToolBarInfo.rewardIconUrl;
        if (rewardIconUrl != null && !rewardIconUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), endTopToolBarInfo.rewardIconUrl);
        }
        return jsonObject;
    }
}
