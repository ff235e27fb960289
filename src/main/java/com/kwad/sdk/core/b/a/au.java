/*
 * Maps an AdMatrixInfo.AggregationCardInfo to and from a JSONObject through the d_2 interface. The
 * a method copies three numeric fields from the JSON onto the model, and the b method writes them
 * back into a JSON object. The public overrides only cast the b_2 argument and delegate, so a
 * model of another type throws ClassCastException.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class au implements d_2 {
	@Override
	public final void a(b_2 model, JSONObject json) {
		a((AdMatrixInfo.AggregationCardInfo) model, json);
	}

	@Override
	public final JSONObject b(b_2 model, JSONObject json) {
		return b((AdMatrixInfo.AggregationCardInfo) model, json);
	}

	/**
	 * Returns on a null JSON and leaves the model untouched; a missing int key becomes 0.
	 */
	private static void a(AdMatrixInfo.AggregationCardInfo aggregationCardInfo, JSONObject json) {
		if (json == null) {
			return;
		}
		aggregationCardInfo.changeTime = json.optInt(StringDecoder.decode("", ""));
		aggregationCardInfo.maxTimesPerDay = json.optInt(StringDecoder.decode("", ""));
		// Unlike the other two fields, intervalTime has an explicit fallback for a missing or
		// non-numeric key; it is parsed from a decoded string with new Long, which throws
		// NumberFormatException if the string does not parse.
		aggregationCardInfo.intervalTime = json.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
	}

	private static JSONObject b(AdMatrixInfo.AggregationCardInfo aggregationCardInfo, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		// Zero counts are left out, and the reader's optInt turns the absent key back into 0.
		if (aggregationCardInfo.changeTime != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), aggregationCardInfo.changeTime);
		}
		if (aggregationCardInfo.maxTimesPerDay != 0) {
			com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), aggregationCardInfo.maxTimesPerDay);
		}
		// intervalTime is written every time, even when it is 0.
		com.kwad.sdk.utils.t.putValue(json, StringDecoder.decode("", ""), aggregationCardInfo.intervalTime);
		return json;
	}
}
