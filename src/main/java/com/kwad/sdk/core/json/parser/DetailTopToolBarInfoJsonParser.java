/*
 * Converts a DetailTopToolBarInfo model to and from a JSONObject through the JsonParser2
 * interface. The two interface methods cast the generic model and hand off to private static
 * helpers. fillInfo reads each field with opt getters, so a missing key gives 0 or an empty
 * string. buildJson writes back only the fields that are non-zero or non-empty. Each key is
 * produced by StringDecoder.decode at the point of use.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DetailTopToolBarInfoJsonParser implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		// The cast throws ClassCastException if a model of any other type is passed in.
		DetailTopToolBarInfoJsonParser.fillInfo((AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return DetailTopToolBarInfoJsonParser.buildJson((AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo) model, jsonObject);
	}

	private static void fillInfo(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo 
			detailTopToolBarInfo, JSONObject jsonObject) {
		// With no JSON input the model is left untouched and keeps whatever values it already had.
		if (jsonObject == null) {
			return;
		}
		// optLong yields 0 when the key is absent or its value cannot be read as a number.
		detailTopToolBarInfo.callButtonShowTime = jsonObject.optLong(StringDecoder.decode("", ""));
		detailTopToolBarInfo.callButtonDescription = jsonObject.optString(StringDecoder.decode("", ""));
		// optString turns a JSON null into the text "null", so this check maps it back to an empty
		// string; a literal "null" string is cleared the same way.
		if (JSONObject.NULL.toString().equals(detailTopToolBarInfo.callButtonDescription)) {
			detailTopToolBarInfo.callButtonDescription = "";
		}
		detailTopToolBarInfo.rewardIconUrl = jsonObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(detailTopToolBarInfo.rewardIconUrl)) {
			detailTopToolBarInfo.rewardIconUrl = "";
		}
		detailTopToolBarInfo.rewardCallDescription = jsonObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(detailTopToolBarInfo.rewardCallDescription)) {
			detailTopToolBarInfo.rewardCallDescription = "";
		}
		detailTopToolBarInfo.style = jsonObject.optInt(StringDecoder.decode("", ""));
		detailTopToolBarInfo.maxTimeOut = jsonObject.optLong(StringDecoder.decode("", ""));
	}

	private static JSONObject buildJson(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo 
			detailTopToolBarInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		// Zero counts as unset and is omitted. For example, a callButtonShowTime of 0 writes no
		// key, and parsing that output gives 0 again.
		if (detailTopToolBarInfo.callButtonShowTime != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.callButtonShowTime);
		}
		// Null and empty strings are both skipped, matching the empty string that fillInfo stores
		// for a missing or null value.
		if (detailTopToolBarInfo.callButtonDescription != null && !detailTopToolBarInfo.callButtonDescription.equals("")) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.callButtonDescription);
		}
		if (detailTopToolBarInfo.rewardIconUrl != null && !detailTopToolBarInfo.rewardIconUrl.equals("")) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.rewardIconUrl);
		}
		if (detailTopToolBarInfo.rewardCallDescription != null && !detailTopToolBarInfo.rewardCallDescription.equals("")) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.rewardCallDescription);
		}
		if (detailTopToolBarInfo.style != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.style);
		}
		if (detailTopToolBarInfo.maxTimeOut != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailTopToolBarInfo.maxTimeOut);
		}
		// A caller-supplied object is filled in place and returned, so any keys it already held
		// stay in it.
		return jsonObject;
	}
}
