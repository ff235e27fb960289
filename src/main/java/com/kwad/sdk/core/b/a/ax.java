/*
 * Serializes the three text fields of an AnrReason (tag, short message and long message) to and
 * from JSON through d_2. Reading replaces the literal text "null" with an empty string. Writing
 * leaves out null or empty strings. After a round trip, a field that was empty and a field that
 * was missing both come back as an empty string.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.crash.model.message.AnrReason;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ax implements d_2 {
	@Override
	public final void a(b_2 model, JSONObject json) {
		a((AnrReason) model, json);
	}

	@Override
	public final JSONObject b(b_2 model, JSONObject json) {
		return b((AnrReason) model, json);
	}

	/**
	 * Returns early on a null JSON; otherwise all three fields are overwritten, and a missing key
	 * gives an empty string.
	 */
	private static void a(AnrReason anrReason, JSONObject json) {
		if (json == null) {
			return;
		}
		anrReason.mTag = json.optString(StringDecoder.decode("", ""));
		// optString yields the text "null" for a JSON null
		if (JSONObject.NULL.toString().equals(anrReason.mTag)) {
			anrReason.mTag = "";
		}
		anrReason.mShortMsg = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(anrReason.mShortMsg)) {
			anrReason.mShortMsg = "";
		}
		anrReason.mLongMsg = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(anrReason.mLongMsg)) {
			anrReason.mLongMsg = "";
		}
	}

	/**
	 * Reuses the passed object when it is non-null, so keys already in it stay unless they are
	 * overwritten; the same object is returned.
	 */
	private static JSONObject b(AnrReason anrReason, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		String str = anrReason.mTag;
		// A null or empty tag adds no key.
		if (str != null && !str.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), anrReason.mTag);
		}
		String str2 = anrReason.mShortMsg;
		if (str2 != null && !str2.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), anrReason.mShortMsg);
		}
		String str3 = anrReason.mLongMsg;
		if (str3 != null && !str3.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), anrReason.mLongMsg);
		}
		return json;
	}
}
