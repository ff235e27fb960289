/*
 * Reads and writes the two int fields of a jshandler.aq.a result object, id and status, as JSON
 * for d_2; the public methods cast the model and delegate to the static helpers.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class aw implements d_2 {
	@Override
	public final void a(b_2 model, JSONObject json) {
		a((com.kwad.components.core.webview.jshandler.aq.a) model, json);
	}

	@Override
	public final JSONObject b(b_2 model, JSONObject json) {
		return b((com.kwad.components.core.webview.jshandler.aq.a) model, json);
	}

	/**
	 * A null JSON leaves both fields as they were instead of resetting them.
	 */
	private static void a(com.kwad.components.core.webview.jshandler.aq.a jsActionResult, JSONObject json) {
		if (json == null) {
			return;
		}
		jsActionResult.id = json.optInt(StringDecoder.decode("", ""));
		jsActionResult.status = json.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject b(com.kwad.components.core.webview.jshandler.aq.a jsActionResult, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		// Zero values are skipped on write, and optInt's 0 default restores them on read. For
		// example, status 0 writes no key and still reads back as 0.
		if (jsActionResult.id != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsActionResult.id);
		}
		if (jsActionResult.status != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsActionResult.status);
		}
		return json;
	}
}
