/*
 * Converts an AdStyleInfo.ExtraDisplayInfo that holds a list of AdStyleInfo.ExposeTagInfo to and
 * from JSON, letting each list element parse itself through its own parseJson.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.base.BaseJsonModel;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ExtraDisplayInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((AdStyleInfo.ExtraDisplayInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((AdStyleInfo.ExtraDisplayInfo) model, json);
    }

    private static void readFields(AdStyleInfo.ExtraDisplayInfo extraDisplayInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // The list is replaced before the key is checked, so after a non-null json it is never
        // null; a missing key or a non-array value leaves it empty.
        extraDisplayInfo.exposeTagInfoList = new ArrayList();
        JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                BaseJsonModel exposeTagInfo = new AdStyleInfo.ExposeTagInfo();
                // optJSONObject gives null for an element that is not an object, yet an entry is
                // still added, so an array of three elements always yields three entries.
                exposeTagInfo.parseJson(array.optJSONObject(i));
                ((List) extraDisplayInfo.exposeTagInfoList).add(exposeTagInfo);
            }
        }
    }

    private static JSONObject writeFields(AdStyleInfo.ExtraDisplayInfo extraDisplayInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Unlike scalar fields, the list is written with no null or emptiness check.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), extraDisplayInfo.exposeTagInfoList);
        return json;
    }
}
