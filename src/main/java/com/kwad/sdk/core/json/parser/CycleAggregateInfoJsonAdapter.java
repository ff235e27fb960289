/*
 * Moves the three icon URL strings of AdMatrixInfo.CycleAggregateInfo into and out of a
 * JSONObject. The JsonParser2 entry points cast the generic model and call private static helpers.
 * Parsing turns missing keys and JSON nulls into empty strings, and serializing skips null or
 * empty URLs, so empty and absent mean the same thing.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CycleAggregateInfoJsonAdapter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel target, JSONObject jsonObject) {
        // The cast requires an AdMatrixInfo.CycleAggregateInfo; any other model throws
        // ClassCastException.
        parseFromJson((AdMatrixInfo.CycleAggregateInfo) target, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel target, JSONObject jsonObject) {
        return toJson((AdMatrixInfo.CycleAggregateInfo) target, jsonObject);
    }

    /**
     * With a null source the method returns early, and the existing URLs stay unchanged.
     */
    private static void parseFromJson(AdMatrixInfo.CycleAggregateInfo cycleAggregateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // For a JSON null value optString returns the text null, which the check below replaces
        // with an empty string, so {key: null} leaves cutIconUrl as "".
        cycleAggregateInfo.cutIconUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(cycleAggregateInfo.cutIconUrl)) {
            cycleAggregateInfo.cutIconUrl = "";
        }
        cycleAggregateInfo.refreshIconUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(cycleAggregateInfo.refreshIconUrl)) {
            cycleAggregateInfo.refreshIconUrl = "";
        }
        cycleAggregateInfo.convertIconUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(cycleAggregateInfo.convertIconUrl)) {
            cycleAggregateInfo.convertIconUrl = "";
        }
    }

    /**
     * A null argument makes a new object; otherwise fields are added to the caller's object, and
     * that same object is returned.
     */
    private static JSONObject toJson(AdMatrixInfo.CycleAggregateInfo cycleAggregateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A null or empty URL writes no key, which keeps round trips stable because parsing the
        // output gives "" again.
        if (cycleAggregateInfo.cutIconUrl != null && !cycleAggregateInfo.cutIconUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cycleAggregateInfo.cutIconUrl);
        }
        if (cycleAggregateInfo.refreshIconUrl != null && !cycleAggregateInfo.refreshIconUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cycleAggregateInfo.refreshIconUrl);
        }
        if (cycleAggregateInfo.convertIconUrl != null && !cycleAggregateInfo.convertIconUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cycleAggregateInfo.convertIconUrl);
        }
        return jsonObject;
    }
}
