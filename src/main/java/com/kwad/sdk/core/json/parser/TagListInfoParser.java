/*
 * Reads and writes TagListInfo as JSON: a list of tag strings and a list of StyleItemInfo entries,
 * with each entry parsed by its own parseJson. parseJson and toJson cast the generic model and
 * hand it to the private reader or writer. Unlike the other writers beside it, the writer puts
 * both lists without testing them for empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.feature.tag.TagListInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TagListInfoParser
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModelBase, JSONObject jSONObject) {
        parseFields((TagListInfo) jsonModelBase, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModelBase, JSONObject jSONObject) {
        return writeFields((TagListInfo) jsonModelBase, jSONObject);
    }

    private static void parseFields(TagListInfo tagListInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // Both lists are replaced with new ones whenever the object is non-null. A missing array
        // therefore leaves an empty list, not null and not the earlier contents.
        tagListInfo.tags = new ArrayList<>();
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            int i = 0;
            while (i < optJSONArray.length()) {
                // Each element is cast to String, so a number, a nested object or a JSON null in
                // the array throws ClassCastException.
                tagListInfo.tags.add((String) optJSONArray.opt(i));
                i++;
            }
        }
        tagListInfo.styleItems = new ArrayList<>();
        JSONArray optJSONArray2 =
                jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray2 != null) {
            for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                TagListInfo.StyleItemInfo styleItemInfo = new TagListInfo.StyleItemInfo();
                // optJSONObject gives null for an element that is not an object. That null is
                // passed to StyleItemInfo.parseJson as it is, and the entry is still added.
                styleItemInfo.parseJson(optJSONArray2.optJSONObject(i2));
                tagListInfo.styleItems.add(styleItemInfo);
            }
        }
    }

    private static JSONObject writeFields(TagListInfo tagListInfo, JSONObject jSONObject) {
        JSONObject jSONObject2 = jSONObject == null ? new JSONObject() : jSONObject;
        // Lists are written whether or not they are empty; how a list becomes JSON is decided by
        // JsonUtils.putValue.
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                tagListInfo.tags
        );
        JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                tagListInfo.styleItems
        );
        return jSONObject2;
    }
}
