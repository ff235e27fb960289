/*
 * Converts an SDK initialization message between its model and JSON. It covers launch interval and
 * total duration as longs, an init status, an error reason, and int counters for init count,
 * process, thread, dynamic SDK and build number. Most fields read a missing key as 0 or "" and are
 * skipped on write when they hold that value. Init status alone has its own read default and is
 * always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SDKInitMsgParser implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readInfo((com.kwad.sdk.commercial.model.SDKInitMsg) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeInfo((com.kwad.sdk.commercial.model.SDKInitMsg) jsonModel, jSONObject);
	}

	private static void readInfo(com.kwad.sdk.commercial.model.SDKInitMsg info, JSONObject json) {
		if (json == null) {
			return;
		}

		info.launchIntervalTime = json.optLong(StringDecoder.decode("", ""));

		info.totalDurationTime = json.optLong(StringDecoder.decode("", ""));

		// The default for a missing or non-numeric status is parsed from decoded text by the
		// Integer constructor, not a plain 0.
		info.initStatus = json.optInt(StringDecoder.decode("", ""),
				new java.lang.Integer(StringDecoder.decode("", "")).intValue());

		info.errorReason = json.optString(StringDecoder.decode("", ""));
		// A JSON null, returned by optString as "null", becomes "" so the write check skips it.
		if (JSONObject.NULL.toString().equals(info.errorReason)) {
			info.errorReason = "";
		}

		info.initCount = json.optInt(StringDecoder.decode("", ""));

		info.initProcess = json.optInt(StringDecoder.decode("", ""));

		info.initThread = json.optInt(StringDecoder.decode("", ""));

		info.intDynamicSDK = json.optInt(StringDecoder.decode("", ""));

		info.intBuildNumber = json.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeInfo(com.kwad.sdk.commercial.model.SDKInitMsg info, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}

		// Example: a launchIntervalTime of 0 is dropped and reads back as 0 through optLong; 250
		// is written as 250.
		if (info.launchIntervalTime != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.launchIntervalTime);
		}

		if (info.totalDurationTime != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.totalDurationTime);
		}

		// Written with no zero check, so a status of 0 survives a round trip as 0 instead of being
		// replaced by the read default.
		com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.initStatus);

		if (info.errorReason != null && (!"".equals(info.errorReason))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.errorReason);
		}

		if (info.initCount != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.initCount);
		}

		if (info.initProcess != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.initProcess);
		}

		if (info.initThread != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.initThread);
		}

		if (info.intDynamicSDK != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.intDynamicSDK);
		}

		// Like the other counters, a build number of 0 is treated as unset and omitted.
		if (info.intBuildNumber != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.intBuildNumber);
		}

		return json;
	}
}
