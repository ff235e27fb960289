/*
 * Converts an AdInfo.SmallAppJumpInfo model to and from a JSONObject through the JsonParser2
 * interface. parseJson reads three string fields and turns the text of a JSON null into an empty
 * string. toJson hands off to writeFields, which writes a field only when it is neither null nor
 * empty. A missing key reads back as "" through the optString default, which matches the empty
 * values that writeFields leaves out.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SmallAppJumpInfoConverter implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel model, JSONObject json)
    {
        // The cast runs before the null check, so a model of another type throws
        // ClassCastException even when json is null.
        AdInfo.SmallAppJumpInfo object = (AdInfo.SmallAppJumpInfo) model;
        // A null json leaves every field of the model as it was.
        if (json == null) return;
        // optString returns the text "null" for JSON null values; store those as empty
        if ((object.smallAppJumpUrl = json.optString(StringDecoder.decode("", ""))).equals(JSONObject.NULL
                .toString())) {
            object.smallAppJumpUrl = "";
        }
        if ((object.originId = json.optString(StringDecoder.decode("", ""))).equals(JSONObject.NULL
                .toString())) {
            object.originId = "";
        }
        if ((object.mediaSmallAppId = json.optString(StringDecoder.decode("", ""))).equals(JSONObject.NULL
                .toString())) {
            object.mediaSmallAppId = "";
        }
    }

    @Override
    public final JSONObject toJson(JsonModel modelClass, JSONObject json)
    {
        return writeFields((AdInfo.SmallAppJumpInfo) modelClass, json);
    }

    /**
     * Fills the given object, or a new one when it is null, and returns that same instance.
     */
    private static JSONObject writeFields(AdInfo.SmallAppJumpInfo parent, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }

        String smallAppJumpUrl = parent.smallAppJumpUrl;
        // Null and empty values write no key: a smallAppJumpUrl of "" leaves the key out, and
        // parseJson later reads it back as "".
        if (smallAppJumpUrl != null && !smallAppJumpUrl.equals("")) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.smallAppJumpUrl);
        }

        String originId = parent.originId;
        if (originId != null && !originId.equals("")) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.originId);
        }

        String mediaSmallAppId = parent.mediaSmallAppId;
        if (mediaSmallAppId != null && !mediaSmallAppId.equals("")) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.mediaSmallAppId);
        }
        return object;
    }
}
