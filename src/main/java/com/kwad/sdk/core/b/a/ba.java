/*
 * Maps the app description ar.b (seven strings, an int versionCode and a long WX) between its
 * fields and a JSONObject for d_2. The reader pulls the fields in a fixed order and clears the
 * literal text "null" from strings. The writer walks the same order and skips every default value.
 * Since the writer leaves out 0, null and empty values and the reader restores exactly those
 * defaults, writing then reading gives an equal object, except that null strings come back empty.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ba implements d_2 {
	@Override
	public final void a(b_2 model, JSONObject json) {
		a((com.kwad.components.core.webview.jshandler.ar.b) model, json);
	}

	@Override
	public final JSONObject b(b_2 model, JSONObject json) {
		return b((com.kwad.components.core.webview.jshandler.ar.b) model, json);
	}

	/**
	 * A null JSON leaves the object unchanged; otherwise all nine fields are overwritten.
	 */
	private static void a(com.kwad.components.core.webview.jshandler.ar.b jsAppInfo, JSONObject json) {
		if (json == null) {
			return;
		}
		jsAppInfo.appName = json.optString(StringDecoder.decode("", ""));
		// optString yields the text "null" for a JSON null
		if (JSONObject.NULL.toString().equals(jsAppInfo.appName)) {
			jsAppInfo.appName = "";
		}
		jsAppInfo.Wl = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(jsAppInfo.Wl)) {
			jsAppInfo.Wl = "";
		}
		jsAppInfo.version = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(jsAppInfo.version)) {
			jsAppInfo.version = "";
		}
		// versionCode reads as 0 when its key is absent, so a missing key cannot be told apart
		// from a real 0.
		jsAppInfo.versionCode = json.optInt(StringDecoder.decode("", ""));
		// WX is read with optLong, so values outside the int range are kept; 5000000000, for
		// example, survives here.
		jsAppInfo.WX = json.optLong(StringDecoder.decode("", ""));
		jsAppInfo.Wn = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(jsAppInfo.Wn)) {
			jsAppInfo.Wn = "";
		}
		jsAppInfo.url = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(jsAppInfo.url)) {
			jsAppInfo.url = "";
		}
		jsAppInfo.icon = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(jsAppInfo.icon)) {
			jsAppInfo.icon = "";
		}
		jsAppInfo.pW = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(jsAppInfo.pW)) {
			jsAppInfo.pW = "";
		}
	}

	/**
	 * Returns the passed object with keys added to it, or a new object if none was given; keys are
	 * never removed.
	 */
	private static JSONObject b(com.kwad.components.core.webview.jshandler.ar.b jsAppInfo, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		String str = jsAppInfo.appName;
		if (str != null && !str.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsAppInfo.appName);
		}
		String str2 = jsAppInfo.Wl;
		if (str2 != null && !str2.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsAppInfo.Wl);
		}
		String str3 = jsAppInfo.version;
		if (str3 != null && !str3.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsAppInfo.version);
		}
		// Numeric fields are written only when non-zero, and the reader's 0 default recreates
		// them.
		if (jsAppInfo.versionCode != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsAppInfo.versionCode);
		}
		if (jsAppInfo.WX != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsAppInfo.WX);
		}
		String str4 = jsAppInfo.Wn;
		if (str4 != null && !str4.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsAppInfo.Wn);
		}
		String str5 = jsAppInfo.url;
		if (str5 != null && !str5.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsAppInfo.url);
		}
		String str6 = jsAppInfo.icon;
		if (str6 != null && !str6.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsAppInfo.icon);
		}
		// pW is written last, in the same order as the reader; a new field must be added to both
		// methods.
		String str7 = jsAppInfo.pW;
		if (str7 != null && !str7.equals("")) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsAppInfo.pW);
		}
		return json;
	}
}
