/*
 * Converts a web-view model of type a_2 with a url and a packageName to and from JSON through d_2,
 * using the same rules as cv: missing or JSON-null strings read as empty, and empty strings are
 * left out when writing.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.components.core.webview.a.a.a_2;
import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class cw implements d_2 {

	@Override
	public final void a(b_2 jsonModel, JSONObject jsonObject) {
		a((a_2) jsonModel, jsonObject);
	}

	@Override
	public final JSONObject b(b_2 jsonModel, JSONObject jsonObject) {
		return b((a_2) jsonModel, jsonObject);
	}

	/**
	 * Both fields are overwritten, so a key absent from jsonObject clears the earlier value to an
	 * empty string.
	 */
	private static void a(a_2 webViewInfo, JSONObject jsonObject) {
		if (jsonObject == null) return;
		
		webViewInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(webViewInfo.url)){
			webViewInfo.url ="";
		}
		webViewInfo.packageName = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(webViewInfo.packageName)){
			webViewInfo.packageName ="";
		}
	}

	/**
	 * A null jsonObject is replaced by a new one, and only a non-empty url or packageName becomes
	 * a key.
	 */
	private static JSONObject b(a_2 webViewInfo, JSONObject jsonObject) {
		if (jsonObject == null) jsonObject = new JSONObject();
		if (webViewInfo.url != null && !webViewInfo.url.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), webViewInfo.url);
		}
		if (webViewInfo.packageName != null && !webViewInfo.packageName.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), webViewInfo.packageName);
		}
		return jsonObject;
	}
}
