/*
 * Converts a RangerConfig2 to and from a JSONObject: a string name, a boolean flag and a list of
 * nested RangerConfig entries. readFields builds each list element by handing the matching array
 * item to RangerConfig.parseJson, so that model parses its own nested fields. writeFields omits an
 * empty name and a false flag but passes the list along unconditionally.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.config.model.RangerConfig;
import com.kwad.sdk.ranger.config.model.RangerConfig2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerConfigConverter2 implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((RangerConfig2) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((RangerConfig2) jsonModel, jSONObject);
	}

	private static void readFields(RangerConfig2 rangerConfig2, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		rangerConfig2.name = jSONObject.optString(StringDecoder.decode("", ""));
		// optString turns a JSON null into the text "null", the value of
		// JSONObject.NULL.toString(), so that text is mapped back to the empty string; a real
		// string "null" is cleared the same way.
		if (JSONObject.NULL.toString().equals(rangerConfig2.name)) {
			rangerConfig2.name = "";
		}
		rangerConfig2.enabled = jSONObject.optBoolean(StringDecoder.decode("", ""));
		// The list is replaced on every parse, so entries from an earlier parse never survive, and
		// with no array key it stays empty rather than null.
		rangerConfig2.configList = new ArrayList<>();
		JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
		if (optJSONArray != null) {
			for (int i = 0; i < optJSONArray.length(); i++) {
				RangerConfig rangerConfig = new RangerConfig();
				// optJSONObject(i) gives null for an item that is not an object, yet that null is
				// still passed to parseJson and the entry is still added, so the list length
				// equals the array length.
				rangerConfig.parseJson(optJSONArray.optJSONObject(i));
				rangerConfig2.configList.add(rangerConfig);
			}
		}
	}

	private static JSONObject writeFields(RangerConfig2 rangerConfig2, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		if (rangerConfig2.name != null && !rangerConfig2.name.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerConfig2.name);
		}
		if (rangerConfig2.enabled) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerConfig2.enabled);
		}
		// Unlike name and enabled, the list is written with no null or empty check.
		com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerConfig2.configList);
		return jSONObject;
	}
}
