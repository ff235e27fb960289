/*
 * Maps the three string fields of a TemplateConfig (h5Url, h5Version, h5Checksum) to and from a
 * JSONObject. Reading clears the text "null" that optString leaves for JSON nulls. Writing drops
 * null or empty strings, so each of the three fields round-trips on its own.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.TemplateConfig;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TemplateConfigConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((TemplateConfig) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((TemplateConfig) jsonModel, jSONObject);
	}

	private static void readFields(TemplateConfig templateConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// All three reads follow one pattern: optString yields "" for a missing key and "null" for
		// a JSON null, and the check that follows maps "null" to "".
		templateConfig.h5Url = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(templateConfig.h5Url)) {
			templateConfig.h5Url = "";
		}
		templateConfig.h5Version = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(templateConfig.h5Version)) {
			templateConfig.h5Version = "";
		}
		templateConfig.h5Checksum = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(templateConfig.h5Checksum)) {
			templateConfig.h5Checksum = "";
		}
	}

	private static JSONObject writeFields(TemplateConfig templateConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// Each field is written only when non-null and non-empty; for example, with h5Url set and
		// h5Version "" the output holds one key, and reading it back restores h5Version as "".
		if (templateConfig.h5Url != null && !templateConfig.h5Url.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), templateConfig.h5Url);
		}
		if (templateConfig.h5Version != null && !templateConfig.h5Version.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), templateConfig.h5Version);
		}
		// h5Checksum is handled the same way, so an empty checksum and an absent one look
		// identical after a round trip.
		if (templateConfig.h5Checksum != null && !templateConfig.h5Checksum.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), templateConfig.h5Checksum);
		}
		return jSONObject;
	}
}
