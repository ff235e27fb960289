/*
 * Maps AdMatrixInfo.TemplateData between a model and a JSONObject: two long timing values and a
 * string payload. The numbers use optLong, which defaults to 0, and writing skips zero values. The
 * string follows the same "null"-to-empty and non-empty rules as string fields elsewhere.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TemplateDataConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((AdMatrixInfo.TemplateData) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((AdMatrixInfo.TemplateData) jsonModel, jSONObject);
	}

	private static void readFields(AdMatrixInfo.TemplateData templateData, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// optLong returns 0 for a missing key or for a value that cannot be converted, such as a
		// non-numeric string.
		templateData.templateShowTime = jSONObject.optLong(StringDecoder.decode("", ""));
		templateData.templateDelayTime = jSONObject.optLong(StringDecoder.decode("", ""));
		templateData.data = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(templateData.data)) {
			templateData.data = "";
		}
	}

	private static JSONObject writeFields(AdMatrixInfo.TemplateData templateData, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// A show time of 0 is left out, and since reading a missing key gives 0, zero and absent
		// are interchangeable.
		if (templateData.templateShowTime != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), templateData.templateShowTime);
		}
		if (templateData.templateDelayTime != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), templateData.templateDelayTime);
		}
		// data is kept as an opaque string, so any structure inside it is not parsed here.
		if (templateData.data != null && !templateData.data.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), templateData.data);
		}
		return jSONObject;
	}
}
