/*
 * Moves a rotation degree info model, a rotate degree and a direction that are both ints, to and
 * from JSON. Reading takes 0 for a missing key, and writing omits any field equal to 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RotateDegreeInfoParser implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readInfo((com.kwad.sdk.core.response.model.AdMatrixInfo.RotateDegreeInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeInfo((com.kwad.sdk.core.response.model.AdMatrixInfo.RotateDegreeInfo) jsonModel, jSONObject);
	}

	private static void readInfo(com.kwad.sdk.core.response.model.AdMatrixInfo.RotateDegreeInfo info,
			JSONObject json) {
		if (json == null) {
			return;
		}

		// Both fields use optInt, so an absent or non-numeric value reads as 0.
		info.rotateDegree = json.optInt(StringDecoder.decode("", ""));

		info.direction = json.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeInfo(com.kwad.sdk.core.response.model.AdMatrixInfo.RotateDegreeInfo info,
			JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}

		// Example: rotateDegree 45 with direction 0 yields an object holding only the degree key;
		// reading it back gives 45 and 0.
		if (info.rotateDegree != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.rotateDegree);
		}

		if (info.direction != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.direction);
		}

		return json;
	}
}
