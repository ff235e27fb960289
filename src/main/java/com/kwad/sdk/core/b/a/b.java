/*
 * Reads and writes the two string fields of commercial.d.b, anp and anq, as JSON for d_2; the
 * public overrides cast the b_2 model and delegate to the static helpers.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class b implements d_2 {
	@Override
	public final void a(b_2 model, JSONObject json) {
		a((com.kwad.sdk.commercial.d.b) model, json);
	}

	@Override
	public final JSONObject b(b_2 model, JSONObject json) {
		return b((com.kwad.sdk.commercial.d.b) model, json);
	}

	/**
	 * A null JSON returns early. Otherwise both fields are replaced: an absent key gives an empty
	 * string, and a JSON null, which optString returns as the text "null", also becomes empty.
	 */
	private static void a(com.kwad.sdk.commercial.d.b commercialParams, JSONObject json) {
		if (json == null) {
			return;
		}
		commercialParams.anp = json.optString(StringDecoder.decode("", ""));
		// optString yields the text "null" for a JSON null
		if (JSONObject.NULL.toString().equals(commercialParams.anp)) {
			commercialParams.anp = "";
		}
		commercialParams.anq = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(commercialParams.anq)) {
			commercialParams.anq = "";
		}
	}

	/**
	 * Each string is written only when it is non-null and non-empty. A field holding "" therefore
	 * produces no key and reads back as "" through optString's default.
	 */
	private static JSONObject b(com.kwad.sdk.commercial.d.b commercialParams, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		String str = commercialParams.anp;
		if (str != null && !str.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialParams.anp);
		}
		String str2 = commercialParams.anq;
		if (str2 != null && !str2.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialParams.anq);
		}
		return json;
	}
}
