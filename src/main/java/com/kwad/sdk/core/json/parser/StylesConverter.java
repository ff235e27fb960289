/*
 * Reads and writes the templateList of AdMatrixInfo.Styles, handing each array element to
 * AdMatrixInfo.MatrixTemplate.parseJson so that model parses its own nested fields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StylesConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((AdMatrixInfo.Styles) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((AdMatrixInfo.Styles) jsonModel, jSONObject);
	}

	private static void readFields(AdMatrixInfo.Styles styles, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// A new list is made before the array is looked up, so after any parse with a non-null
		// source templateList is non-null, and a missing key leaves it empty.
		styles.templateList = new ArrayList<>();
		JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
		if (optJSONArray != null) {
			for (int i = 0; i < optJSONArray.length(); i++) {
				AdMatrixInfo.MatrixTemplate matrixTemplate = new AdMatrixInfo.MatrixTemplate();
				// Elements that are not objects arrive as null from optJSONObject but still
				// produce a MatrixTemplate, which keeps one entry per array slot.
				matrixTemplate.parseJson(optJSONArray.optJSONObject(i));
				styles.templateList.add(matrixTemplate);
			}
		}
	}

	private static JSONObject writeFields(AdMatrixInfo.Styles styles, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// The list is written with no null or empty check, unlike the scalar fields in the sibling
		// converters.
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), styles.templateList);
		return jSONObject;
	}
}
