/*
 * Converts a reward web view monitoring record between its model and a JSON object, covering
 * event, status, URL, source, scene ID, page type, duration in milliseconds and time type.
 * parseJson reads every key into the model with defaults of "" or 0. toJson writes back only
 * fields that differ from those defaults, reusing the caller's object when one is given.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardWebViewInfoParser implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readInfo((com.kwad.components.ad.reward.monitor.RewardWebViewInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeInfo((com.kwad.components.ad.reward.monitor.RewardWebViewInfo) jsonModel, jSONObject);
	}

	private static void readInfo(com.kwad.components.ad.reward.monitor.RewardWebViewInfo info, JSONObject json) {
		// With no input the model is not touched, so its fields keep whatever they held before.
		if (json == null) {
			return;
		}

		info.event = json.optString(StringDecoder.decode("", ""));
		// Each string field maps a JSON null, which optString returns as "null", to "", matching
		// the value a missing key gives.
		if (JSONObject.NULL.toString().equals(info.event)) {
			info.event = "";
		}

		info.status = json.optInt(StringDecoder.decode("", ""));

		info.url = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(info.url)) {
			info.url = "";
		}

		info.source = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(info.source)) {
			info.source = "";
		}

		info.sceneId = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(info.sceneId)) {
			info.sceneId = "";
		}

		info.pageType = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(info.pageType)) {
			info.pageType = "";
		}

		// A missing or non-numeric duration reads as 0.
		info.durationMs = json.optLong(StringDecoder.decode("", ""));

		info.timeType = json.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeInfo(com.kwad.components.ad.reward.monitor.RewardWebViewInfo info, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}

		if (info.event != null && (!"".equals(info.event))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.event);
		}

		// A status of 0 is not written, so a reader cannot tell it apart from a missing status.
		if (info.status != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.status);
		}

		if (info.url != null && (!"".equals(info.url))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.url);
		}

		if (info.source != null && (!"".equals(info.source))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.source);
		}

		if (info.sceneId != null && (!"".equals(info.sceneId))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sceneId);
		}

		if (info.pageType != null && (!"".equals(info.pageType))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.pageType);
		}

		// Example: a durationMs of 1500 is written as 1500, while 0 is left out and reads back as
		// 0 through optLong.
		if (info.durationMs != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.durationMs);
		}

		if (info.timeType != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.timeType);
		}
		// Returns the object passed in, or the new one, with only the non-default keys added.
		return json;
	}
}
