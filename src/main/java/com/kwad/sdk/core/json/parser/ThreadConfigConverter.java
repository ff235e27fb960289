/*
 * Converts a ThreadConfig between its model and a JSONObject: a name plus integer and long
 * settings for pool sizes, queue size, priority, delay, period, interval, count, timeout and type.
 * parseJson and toJson cast the JsonModel and delegate to readFields and writeFields. Reading
 * takes each value with optString, optInt or optLong, so missing keys leave 0 or "". Writing
 * follows the same field order and skips zeros and empty names, so a config whose numbers are all
 * 0 serializes to at most a name key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.threads.ThreadConfig;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ThreadConfigConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((ThreadConfig) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((ThreadConfig) jsonModel, jSONObject);
	}

	private static void readFields(ThreadConfig threadConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			// A null source leaves every field of the config as it was.
			return;
		}
		// optString yields "null" for a JSON null, which the next check turns into "".
		threadConfig.name = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(threadConfig.name)) {
			threadConfig.name = "";
		}
		// optInt gives 0 for a missing key and truncates fractional numbers, so 4.7 becomes 4.
		threadConfig.corePoolSize = jSONObject.optInt(StringDecoder.decode("", ""));
		threadConfig.maxPoolSize = jSONObject.optInt(StringDecoder.decode("", ""));
		threadConfig.queueSize = jSONObject.optInt(StringDecoder.decode("", ""));
		threadConfig.priority = jSONObject.optInt(StringDecoder.decode("", ""));
		// delay, period, interval and timeout are read as longs, so values above the int range
		// keep their full size.
		threadConfig.delay = jSONObject.optLong(StringDecoder.decode("", ""));
		threadConfig.period = jSONObject.optLong(StringDecoder.decode("", ""));
		threadConfig.interval = jSONObject.optLong(StringDecoder.decode("", ""));
		threadConfig.count = jSONObject.optInt(StringDecoder.decode("", ""));
		threadConfig.timeout = jSONObject.optLong(StringDecoder.decode("", ""));
		threadConfig.type = jSONObject.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(ThreadConfig threadConfig, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		if (threadConfig.name != null && !threadConfig.name.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.name);
		}
		// Each numeric field is emitted only when non-zero; for example, corePoolSize 2 with
		// maxPoolSize 0 writes only the first key, and reading that back sets maxPoolSize to 0
		// again.
		if (threadConfig.corePoolSize != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.corePoolSize);
		}
		if (threadConfig.maxPoolSize != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.maxPoolSize);
		}
		if (threadConfig.queueSize != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.queueSize);
		}
		// A priority of 0 is never written, so it reads back the same as an absent key.
		if (threadConfig.priority != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.priority);
		}
		if (threadConfig.delay != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.delay);
		}
		if (threadConfig.period != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.period);
		}
		if (threadConfig.interval != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.interval);
		}
		if (threadConfig.count != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.count);
		}
		if (threadConfig.timeout != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.timeout);
		}
		if (threadConfig.type != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), threadConfig.type);
		}
		return jSONObject;
	}
}
