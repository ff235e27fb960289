/*
 * Converts an SDK version info model, a numeric version code plus a version string and extra text,
 * to and from JSON. Reading uses 0 and "" for missing keys, and toJson writes only values that
 * differ from them, into the given object or a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.version.model.SdkVersionInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SdkVersionInfoParser implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readInfo((SdkVersionInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeInfo((SdkVersionInfo) jsonModel, jSONObject);
	}

	private static void readInfo(SdkVersionInfo info, JSONObject json) {
		// Null input returns at once and leaves the model unchanged.
		if (json == null) {
			return;
		}

		info.versionCode = json.optInt(StringDecoder.decode("", ""));

		info.sdkVersion = json.optString(StringDecoder.decode("", ""));
		// Maps "null" to "" so a JSON null and a missing key end up the same.
		if (JSONObject.NULL.toString().equals(info.sdkVersion)) {
			info.sdkVersion = "";
		}

		info.versionExtra = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(info.versionExtra)) {
			info.versionExtra = "";
		}
	}

	private static JSONObject writeInfo(SdkVersionInfo info, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}

		// A version code of 0 counts as unset and is omitted.
		if (info.versionCode != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.versionCode);
		}

		if (info.sdkVersion != null && (!"".equals(info.sdkVersion))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sdkVersion);
		}

		if (info.versionExtra != null && (!"".equals(info.versionExtra))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.versionExtra);
		}

		// Returns the object it filled, which is the caller's own when one was passed.
		return json;
	}
}
