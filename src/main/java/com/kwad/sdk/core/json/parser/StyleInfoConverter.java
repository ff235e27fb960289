/*
 * Maps the single string title of AdMatrixInfo.StyleInfo between the model and a JSONObject, with
 * parseJson and toJson casting to StyleInfo and delegating to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StyleInfoConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((AdMatrixInfo.StyleInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((AdMatrixInfo.StyleInfo) jsonModel, jSONObject);
	}

	private static void readFields(AdMatrixInfo.StyleInfo styleInfo, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		styleInfo.title = jSONObject.optString(StringDecoder.decode("", ""));
		// A JSON null comes back from optString as "null", so it is reset to the empty string.
		if (JSONObject.NULL.toString().equals(styleInfo.title)) {
			styleInfo.title = "";
		}
	}

	private static JSONObject writeFields(AdMatrixInfo.StyleInfo styleInfo, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// Null and empty titles write no key, and reading a missing key yields "" again, so both
		// cases round-trip as empty.
		if (styleInfo.title != null && !styleInfo.title.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), styleInfo.title);
		}
		return jSONObject;
	}
}
