/*
 * Maps an aggregate-ad info model to and from a JSON object, covering its ad type, upper tab and
 * hot tag URL. parseJson reads each key into the model, using 0 or "" when a key is missing, and
 * toJson writes back only values that differ from those defaults, so an absent field stays absent
 * across a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdAggregateInfoParser implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		// The cast throws ClassCastException if a model of any other type is passed in.
		readInfo((com.kwad.sdk.core.response.model.AdInfo.AdAggregateInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeInfo((com.kwad.sdk.core.response.model.AdInfo.AdAggregateInfo) jsonModel, jSONObject);
	}

	private static void readInfo(com.kwad.sdk.core.response.model.AdInfo.AdAggregateInfo info, JSONObject json) {
		// A null object leaves every field of the model as it was.
		if (json == null) {
			return;
		}

		info.aggregateAdType = json.optInt(StringDecoder.decode("", ""));

		info.upperTab = json.optString(StringDecoder.decode("", ""));
		// optString returns the text "null" for a JSON null, so this maps it to "", the same value
		// a missing key already gives.
		if (JSONObject.NULL.toString().equals(info.upperTab)) {
			info.upperTab = "";
		}

		info.hotTagUrl = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(info.hotTagUrl)) {
			info.hotTagUrl = "";
		}
	}

	private static JSONObject writeInfo(com.kwad.sdk.core.response.model.AdInfo.AdAggregateInfo info, JSONObject json) {
		if (json == null) {
			// A null target gets a fresh object; otherwise keys are added to the caller's object,
			// which is also the one returned.
			json = new JSONObject();
		}

		if (info.aggregateAdType != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.aggregateAdType);
		}

		if (info.upperTab != null && (!"".equals(info.upperTab))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.upperTab);
		}

		if (info.hotTagUrl != null && (!"".equals(info.hotTagUrl))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.hotTagUrl);
		}

		return json;
	}
}
