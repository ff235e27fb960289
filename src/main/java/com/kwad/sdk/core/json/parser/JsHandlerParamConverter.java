/*
 * Maps the single integer status field of a JsHandlerParam to and from a JSONObject, with
 * parseJson and toJson casting the JsonModel and delegating to readFields and writeFields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.StatusHandler.JsHandlerParam;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsHandlerParamConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((JsHandlerParam) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((JsHandlerParam) jsonModel, jSONObject);
	}

	private static void readFields(JsHandlerParam jsHandlerParam, JSONObject jSONObject) {
		// A null source returns early and leaves status at whatever value it already held.
		if (jSONObject == null) {
			return;
		}
		jsHandlerParam.status = jSONObject.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(JsHandlerParam jsHandlerParam, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// A status of 0 is left out of the output, which matches optInt's default of 0 when the
		// key is missing.
		if (jsHandlerParam.status != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), jsHandlerParam.status);
		}
		return jSONObject;
	}
}
