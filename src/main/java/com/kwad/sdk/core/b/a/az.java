/*
 * Converts a jshandler.ar.a status object, holding the double WQ and the int status, to and from
 * JSON for d_2.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class az implements d_2 {
	@Override
	public final void a(b_2 model, JSONObject json) {
		a((com.kwad.components.core.webview.jshandler.ar.a) model, json);
	}

	@Override
	public final JSONObject b(b_2 model, JSONObject json) {
		return b((com.kwad.components.core.webview.jshandler.ar.a) model, json);
	}

	private static void a(com.kwad.components.core.webview.jshandler.ar.a jsStatusInfo, JSONObject json) {
		if (json == null) {
			return;
		}
		// optDouble without a fallback gives NaN, not 0, when the key is missing or not a number.
		jsStatusInfo.WQ = json.optDouble(StringDecoder.decode("", ""));
		jsStatusInfo.status = json.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject b(com.kwad.components.core.webview.jshandler.ar.a jsStatusInfo, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		// NaN is not equal to 0.0, so a NaN WQ passes this check and goes to t.putValue; only an
		// exact 0.0 is skipped.
		if (jsStatusInfo.WQ != 0.0d) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsStatusInfo.WQ);
		}
		if (jsStatusInfo.status != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), jsStatusInfo.status);
		}
		return json;
	}
}
