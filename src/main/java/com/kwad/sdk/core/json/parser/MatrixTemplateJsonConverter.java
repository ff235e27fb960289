/*
 * Converts AdMatrixInfo.MatrixTemplate between the model and a JSONObject: a template URL, a
 * version name, a numeric version code and an MD5 string. parseJson and toJson cast the JsonModel
 * and delegate to private static helpers. Reading writes defaults over fields whose keys are
 * absent. Writing adds only non-default values, to the given object or to a new one when none is
 * given.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MatrixTemplateJsonConverter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readMatrixTemplate((AdMatrixInfo.MatrixTemplate) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeMatrixTemplate((AdMatrixInfo.MatrixTemplate) jsonModel, jsonObject);
    }

    private static void readMatrixTemplate(AdMatrixInfo.MatrixTemplate matrixTemplate, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        matrixTemplate.templateUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(matrixTemplate.templateUrl)) {
            matrixTemplate.templateUrl = "";
        }
        // The version is read twice, as text here and as a long code below, under different keys,
        // and each one falls back to its default on its own.
        matrixTemplate.templateVersion = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(matrixTemplate.templateVersion)) {
            matrixTemplate.templateVersion = "";
        }
        // optLong accepts a number or a numeric string, so "205" gives 205; anything else gives 0.
        matrixTemplate.templateVersionCode = jsonObject.optLong(StringDecoder.decode("", ""));
        // The MD5 text is stored as given, with no format or length check while parsing.
        matrixTemplate.templateMd5 = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(matrixTemplate.templateMd5)) {
            matrixTemplate.templateMd5 = "";
        }
    }

    private static JSONObject writeMatrixTemplate(AdMatrixInfo.MatrixTemplate matrixTemplate, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (matrixTemplate.templateUrl != null && !matrixTemplate.templateUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTemplate.templateUrl);
        }
        if (matrixTemplate.templateVersion != null && !matrixTemplate.templateVersion.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTemplate.templateVersion);
        }
        // A version code of 0 is not written, so when the object is read back it cannot be told
        // apart from a missing code.
        if (matrixTemplate.templateVersionCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTemplate.templateVersionCode);
        }
        if (matrixTemplate.templateMd5 != null && !matrixTemplate.templateMd5.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), matrixTemplate.templateMd5);
        }
        return jsonObject;
    }
}
