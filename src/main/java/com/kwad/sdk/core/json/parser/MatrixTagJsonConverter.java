/*
 * Serialises AdMatrixInfo.MatrixTag, a style id, a type string and a hide flag, to and from a
 * JSONObject. parseJson and toJson cast the model and call the private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MatrixTagJsonConverter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readMatrixTag((AdMatrixInfo.MatrixTag) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeMatrixTag((AdMatrixInfo.MatrixTag) jsonModel, jsonObject);
    }

    private static void readMatrixTag(AdMatrixInfo.MatrixTag matrixTag, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        matrixTag.styleId = jsonObject.optInt(StringDecoder.decode("", ""));
        // A JSON null or the text "null" under this key ends up as "", the same as a missing key.
        matrixTag.type = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(matrixTag.type)) {
            matrixTag.type = "";
        }
        // optBoolean gives false for a missing key, and it also accepts the strings "true" or
        // "false" in any case.
        matrixTag.isHide = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeMatrixTag(AdMatrixInfo.MatrixTag matrixTag, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (matrixTag.styleId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTag.styleId);
        }
        if (matrixTag.type != null && !matrixTag.type.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTag.type);
        }
        // Only true is written. false is the default that reading gives for an absent key, so
        // leaving it out loses nothing.
        if (matrixTag.isHide) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTag.isHide);
        }
        return jsonObject;
    }
}
