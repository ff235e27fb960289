/*
 * Converts a com.kwad.sdk.ranger.a.a config to and from JSON through d_2. Reading fills three
 * strings, a boolean and two nested objects. Each nested object is newly created and parses its
 * own sub-object, and one of them is another a instance, so the structure nests recursively.
 * Writing emits only non-empty strings and a true boolean, then passes both nested objects to t.a.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class av implements d_2 {
	@Override
	public final void a(b_2 model, JSONObject json) {
		a((com.kwad.sdk.ranger.a.a) model, json);
	}

	@Override
	public final JSONObject b(b_2 model, JSONObject json) {
		return b((com.kwad.sdk.ranger.a.a) model, json);
	}

	/**
	 * A null JSON leaves every field as it was; otherwise all six fields are replaced.
	 */
	private static void a(com.kwad.sdk.ranger.a.a rangerConfig, JSONObject json) {
		if (json == null) {
			return;
		}
		rangerConfig.aLg = json.optString(StringDecoder.decode("", ""));
		// optString yields the text "null" for a JSON null
		if (JSONObject.NULL.toString().equals(rangerConfig.aLg)) {
			rangerConfig.aLg = "";
		}
		rangerConfig.aLh = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(rangerConfig.aLh)) {
			rangerConfig.aLh = "";
		}
		// optBoolean gives false when the key is absent or not a boolean.
		rangerConfig.aLi = json.optBoolean(StringDecoder.decode("", ""));
		rangerConfig.aLj = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(rangerConfig.aLj)) {
			rangerConfig.aLj = "";
		}
		// optJSONObject returns null for an absent key or a non-object value, and that null goes
		// straight to parseJson. The fields themselves always hold a new object after reading.
		rangerConfig.aLk = new com.kwad.sdk.ranger.a.a.b();
		rangerConfig.aLk.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
		rangerConfig.aLl = new com.kwad.sdk.ranger.a.a();
		rangerConfig.aLl.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
	}

	/**
	 * Creates a JSONObject when none is passed and returns whichever object it filled, so a caller
	 * can add to an existing object.
	 */
	private static JSONObject b(com.kwad.sdk.ranger.a.a rangerConfig, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		String str = rangerConfig.aLg;
		if (str != null && !str.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), rangerConfig.aLg);
		}
		String str2 = rangerConfig.aLh;
		if (str2 != null && !str2.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), rangerConfig.aLh);
		}
		// Only true is written; false and an absent key both read back as false.
		if (rangerConfig.aLi) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), rangerConfig.aLi);
		}
		String str3 = rangerConfig.aLj;
		if (str3 != null && !str3.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), rangerConfig.aLj);
		}
		// The nested objects are passed to t.a without a null check.
		com.kwad.sdk.utils.t.a(json, StringDecoder.decode("", ""), rangerConfig.aLk);
		com.kwad.sdk.utils.t.a(json, StringDecoder.decode("", ""), rangerConfig.aLl);
		return json;
	}
}
