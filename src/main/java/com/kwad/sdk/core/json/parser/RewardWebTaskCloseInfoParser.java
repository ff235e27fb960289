/*
 * Reads and writes a reward web task close info model, a template ID and a confirm card type, as
 * JSON through the parseJson and toJson pair. Missing keys read as "" or 0, and fields holding
 * those values are skipped on write.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardWebTaskCloseInfoParser implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readInfo((com.kwad.sdk.core.response.model.AdMatrixInfo.RewardWebTaskCloseInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeInfo((com.kwad.sdk.core.response.model.AdMatrixInfo.RewardWebTaskCloseInfo) jsonModel, jSONObject);
	}

	private static void readInfo(com.kwad.sdk.core.response.model.AdMatrixInfo.RewardWebTaskCloseInfo info,
			JSONObject json) {
		if (json == null) {
			return;
		}

		info.templateId = json.optString(StringDecoder.decode("", ""));
		// A JSON null comes back from optString as "null"; turning it into "" keeps the write
		// check below from emitting it.
		if (JSONObject.NULL.toString().equals(info.templateId)) {
			info.templateId = "";
		}

		// optInt gives 0 when the key is absent or not a number.
		info.webConfirmCardType = json.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeInfo(com.kwad.sdk.core.response.model.AdMatrixInfo.RewardWebTaskCloseInfo info,
			JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}

		if (info.templateId != null && (!"".equals(info.templateId))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.templateId);
		}

		// 0 counts as unset: a card type of 0 is left out, and reading the result back yields 0
		// again from the missing key.
		if (info.webConfirmCardType != 0) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.webConfirmCardType);
		}

		return json;
	}
}
