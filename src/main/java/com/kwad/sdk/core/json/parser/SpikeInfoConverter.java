/*
 * Maps an AdProductInfo.SpikeInfo model to and from JSON. readFields fills endTime as a long and
 * the two stock counts as ints, and writeFields writes only the ones that are not zero. A missing
 * key reads as 0 through the optLong and optInt defaults, which matches the zero values that
 * writeFields leaves out.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SpikeInfoConverter implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel modelClass, JSONObject json)
    {
        readFields((AdProductInfo.SpikeInfo) modelClass, json);
    }

    @Override
    public final JSONObject toJson(JsonModel modelClass, JSONObject json)
    {
        return writeFields((AdProductInfo.SpikeInfo) modelClass, json);
    }

    private static void readFields(AdProductInfo.SpikeInfo object, JSONObject json) {
        if (json == null) return;

        // Keys that are absent or not numeric read as 0, and optInt truncates a fractional value
        // such as 3.7 to 3.
        object.endTime = json.optLong(StringDecoder.decode("", ""));
        object.soldStock = json.optInt(StringDecoder.decode("", ""));
        object.originalStock = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(AdProductInfo.SpikeInfo parent, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }
        // A zero field is left out of the output instead of being written as 0.
        if (parent.endTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.endTime);
        }
        if (parent.soldStock != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.soldStock);
        }
        if (parent.originalStock != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.originalStock);
        }
        return object;
    }
}
