/*
 * Copies the four numeric fields of an AdRequestItemInfo between the model and a JSONObject in
 * both directions. parseJson and toJson only cast the generic JsonModel and hand it to the private
 * readFields and writeFields, so any other model type throws ClassCastException. Writing emits
 * only non-zero fields, so a zero field and an absent key read back the same.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.AdRequestItemInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdRequestParamsConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((AdRequestItemInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((AdRequestItemInfo) jsonModel, jSONObject);
	}

	private static void readFields(AdRequestItemInfo adRequestItemInfo, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// optInt gives 0 when the key is absent or its value cannot be turned into a number, so a
		// partial object leaves those fields at zero instead of failing.
		adRequestItemInfo.adStyle = jSONObject.optInt(StringDecoder.decode("", ""));
		adRequestItemInfo.taskType = jSONObject.optInt(StringDecoder.decode("", ""));
		adRequestItemInfo.count = jSONObject.optInt(StringDecoder.decode("", ""));
		adRequestItemInfo.timestamp = jSONObject.optLong(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(AdRequestItemInfo adRequestItemInfo, JSONObject jSONObject) {
		if (jSONObject == null) {
			// A null target gets a fresh object, so callers may pass null and use the return
			// value.
			jSONObject = new JSONObject();
		}
		// Zero is skipped; for example, count 0 writes no key, and readFields later restores it as
		// 0 from the missing key.
		if (adRequestItemInfo.adStyle != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRequestItemInfo.adStyle);
		}
		if (adRequestItemInfo.taskType != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRequestItemInfo.taskType);
		}
		if (adRequestItemInfo.count != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRequestItemInfo.count);
		}
		if (adRequestItemInfo.timestamp != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRequestItemInfo.timestamp);
		}
		return jSONObject;
	}
}
