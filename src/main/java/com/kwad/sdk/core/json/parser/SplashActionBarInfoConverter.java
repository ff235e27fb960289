/*
 * Converts AdMatrixInfo.SplashActionBarInfo, which holds a string title and a nested DownloadTexts
 * model, to and from JSON. Reading replaces a JSON-null title with an empty string and builds a
 * fresh DownloadTexts that parses its own sub-object. Writing skips an empty title and hands the
 * nested model to JsonUtils.putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashActionBarInfoConverter implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel modelClass, JSONObject json)
    {
        readFields((AdMatrixInfo.SplashActionBarInfo) modelClass, json);
    }

    @Override
    public final JSONObject toJson(JsonModel modelClass, JSONObject json)
    {
        return writeFields((AdMatrixInfo.SplashActionBarInfo) modelClass, json);
    }

    private static void readFields(AdMatrixInfo.SplashActionBarInfo object, JSONObject json) {
        if (json == null) return;

        object.title = json.optString(StringDecoder.decode("", ""));
        // Comparing against the constant's text also handles a null title without a
        // NullPointerException.
        if (JSONObject.NULL
                .toString().equals(object.title)) {
            object.title = "";
        }
        // A new DownloadTexts is built even when the sub-object is missing, in which case
        // optJSONObject passes null to its parseJson.
        object.downloadTexts = new AdMatrixInfo.DownloadTexts();
        object.downloadTexts.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

    }

    private static JSONObject writeFields(AdMatrixInfo.SplashActionBarInfo parent, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }
        String title = parent.title;
        if (title != null && !title.equals("")) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), parent.title);
        }

        // Unlike title, the nested model gets no empty check here before it is written.
        JsonUtils.putModel(object, StringDecoder.decode("", ""), parent.downloadTexts);
        return object;
    }
}
