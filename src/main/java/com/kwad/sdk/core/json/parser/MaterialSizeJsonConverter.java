/*
 * Copies the width and height of an AdInfo.MaterialSize between the model and a JSONObject.
 * parseJson and toJson cast the model and delegate to the private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MaterialSizeJsonConverter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readMaterialSize((AdInfo.MaterialSize) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeMaterialSize((AdInfo.MaterialSize) jsonModel, jsonObject);
    }

    private static void readMaterialSize(AdInfo.MaterialSize materialSize, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Missing or non-numeric keys read as 0, so an empty object {} yields a 0 by 0 size.
        materialSize.width = jsonObject.optInt(StringDecoder.decode("", ""));
        materialSize.height = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeMaterialSize(AdInfo.MaterialSize materialSize, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A zero dimension is omitted on write. A 0 by 0 size produces an object with neither key,
        // and a 100 by 0 size writes only the width.
        if (materialSize.width != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialSize.width);
        }
        if (materialSize.height != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), materialSize.height);
        }
        return jsonObject;
    }
}
