/*
 * Converts AdMatrixInfo between model and JSON, delegating its two nested objects, styles and
 * adDataV2, to their own parseJson and its tag array to MatrixTag items. Writing sends the nested
 * models through JsonUtils.putJsonModel and the tag list through putValue, each under a decoded
 * key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMatrixInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        readFromJson((AdMatrixInfo) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeToJson((AdMatrixInfo) object, json);
    }

    private static void readFromJson(AdMatrixInfo adMatrixInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // Nested models are always created, even when their key is missing, so styles and adDataV2
        // are non-null after a parse; in that case optJSONObject hands null to parseJson.
        adMatrixInfo.styles = new AdMatrixInfo.Styles();
        adMatrixInfo.styles.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        adMatrixInfo.adDataV2 = new AdMatrixInfo.AdDataV2();
        adMatrixInfo.adDataV2.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // The tag list is likewise reset to a new empty list before the array is read, so repeated
        // parses do not accumulate tags.
        adMatrixInfo.tag = new ArrayList();
        JSONArray optJSONArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                AdMatrixInfo.MatrixTag matrixTag = new AdMatrixInfo.MatrixTag();
                matrixTag.parseJson(optJSONArray.optJSONObject(i));
                adMatrixInfo.tag.add(matrixTag);
            }
        }
    }

    private static JSONObject writeToJson(AdMatrixInfo adMatrixInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adMatrixInfo.styles);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adMatrixInfo.adDataV2);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adMatrixInfo.tag);
        return json;
    }
}
