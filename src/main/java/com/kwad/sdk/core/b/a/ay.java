/*
 * Maps the commercial.b.b event record to JSON and back for d_2. The record has one int status,
 * five strings, three longs and two more ints. Reading and writing follow the same field order. On
 * read, a JSON null string becomes an empty string; on write, any field holding its default (0,
 * null or empty) is dropped. The public methods cast the b_2 argument, so a wrong model type
 * throws ClassCastException before any field is touched.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ay implements d_2 {
	@Override
	public final void a(b_2 model, JSONObject json) {
		a((com.kwad.sdk.commercial.b.b) model, json);
	}

	@Override
	public final JSONObject b(b_2 model, JSONObject json) {
		return b((com.kwad.sdk.commercial.b.b) model, json);
	}

	/**
	 * With a null JSON nothing is read. Otherwise every field is overwritten, and a missing key
	 * gives 0 or an empty string, so no earlier value on the model survives.
	 */
	private static void a(com.kwad.sdk.commercial.b.b commercialEvent, JSONObject json) {
		if (json == null) {
			return;
		}
		commercialEvent.status = json.optInt(StringDecoder.decode("", ""));
		commercialEvent.url = json.optString(StringDecoder.decode("", ""));
		// optString yields the text "null" for a JSON null
		if (JSONObject.NULL.toString().equals(commercialEvent.url)) {
			commercialEvent.url = "";
		}
		commercialEvent.and = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(commercialEvent.and)) {
			commercialEvent.and = "";
		}
		commercialEvent.downloadId = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(commercialEvent.downloadId)) {
			commercialEvent.downloadId = "";
		}
		commercialEvent.ane = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(commercialEvent.ane)) {
			commercialEvent.ane = "";
		}
		commercialEvent.anf = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(commercialEvent.anf)) {
			commercialEvent.anf = "";
		}
		// The three long fields fall back to 0 when their key is absent or not a number.
		commercialEvent.ang = json.optLong(StringDecoder.decode("", ""));
		commercialEvent.downloadTime = json.optLong(StringDecoder.decode("", ""));
		commercialEvent.anh = json.optLong(StringDecoder.decode("", ""));
		commercialEvent.ani = json.optInt(StringDecoder.decode("", ""));
		commercialEvent.anj = json.optInt(StringDecoder.decode("", ""));
	}

	/**
	 * Keys are only added, never removed. A key already in a passed-in object stays even when the
	 * matching field is now at its default.
	 */
	private static JSONObject b(com.kwad.sdk.commercial.b.b commercialEvent, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		if (commercialEvent.status != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.status);
		}
		String str = commercialEvent.url;
		if (str != null && !str.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.url);
		}
		String str2 = commercialEvent.and;
		if (str2 != null && !str2.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.and);
		}
		String str3 = commercialEvent.downloadId;
		if (str3 != null && !str3.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.downloadId);
		}
		String str4 = commercialEvent.ane;
		if (str4 != null && !str4.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.ane);
		}
		String str5 = commercialEvent.anf;
		if (str5 != null && !str5.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.anf);
		}
		// A long 0 is skipped in the same way as an int 0, and optLong on the reading side turns
		// the absent key back into 0.
		if (commercialEvent.ang != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.ang);
		}
		if (commercialEvent.downloadTime != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.downloadTime);
		}
		if (commercialEvent.anh != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.anh);
		}
		if (commercialEvent.ani != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.ani);
		}
		// anj is the last field. A new field needs both a write here and a read in a, using the
		// same key.
		if (commercialEvent.anj != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), commercialEvent.anj);
		}
		return json;
	}
}
