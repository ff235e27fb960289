/*
 * Converts AdMatrixInfo.SplashInfo, whose only handled field is a nested AdInteractionInfo, by
 * letting that object parse itself and by writing it through JsonUtils.putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashInfoConverter implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel modelClass, JSONObject json)
    {
        readFields((AdMatrixInfo.SplashInfo) modelClass, json);
    }

    @Override
    public final JSONObject toJson(JsonModel modelClass, JSONObject json)
    {
        return writeFields((AdMatrixInfo.SplashInfo) modelClass, json);
    }

    private static void readFields(AdMatrixInfo.SplashInfo object, JSONObject json) {
        if (json == null) return;

        // A new AdInteractionInfo replaces any earlier one on each read with a non-null json; if
        // the nested key is missing, optJSONObject returns null and that null is passed to its
        // parseJson.
        object.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
        object.interactionInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(AdMatrixInfo.SplashInfo parent, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }
        // A caller-supplied object is filled in place and the same instance is returned.
        JsonUtils.putModel(object, StringDecoder.decode("", ""), parent.interactionInfo);
        return object;
    }
}
