/*
 * Maps a DetailWebCardInfo model to and from a JSONObject through the JsonParser2 interface. The
 * interface methods cast the model and call private static helpers. fillInfo reads two int fields,
 * four long fields and two strings with opt getters, so absent keys become 0 or an empty string.
 * buildJson emits a key only when its field is non-zero or a non-empty string, so parsing that
 * output restores the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DetailWebCardInfoJsonParser implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel model, JSONObject jsonObject) {
		// Passing a model of another type fails here with ClassCastException.
		DetailWebCardInfoJsonParser.fillInfo((AdStyleInfo.PlayDetailInfo.DetailWebCardInfo) model, jsonObject);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
		return DetailWebCardInfoJsonParser.buildJson((AdStyleInfo.PlayDetailInfo.DetailWebCardInfo) model, jsonObject);
	}

	private static void fillInfo(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo
			detailWebCardInfo, JSONObject jsonObject) {
		// A null object returns early, leaving every model field at its previous value.
		if (jsonObject == null) {
			return;
		}
		detailWebCardInfo.style = jsonObject.optInt(StringDecoder.decode("", ""));
		detailWebCardInfo.maxTimeOut = jsonObject.optLong(StringDecoder.decode("", ""));
		// typeLandscape and typePortrait are read as longs, so a missing or non-numeric value
		// becomes 0.
		detailWebCardInfo.typeLandscape = jsonObject.optLong(StringDecoder.decode("", ""));
		detailWebCardInfo.typePortrait = jsonObject.optLong(StringDecoder.decode("", ""));
		detailWebCardInfo.cardUrl = jsonObject.optString(StringDecoder.decode("", ""));
		// A JSON null comes back from optString as the text "null"; this comparison replaces it
		// with an empty string.
		if (JSONObject.NULL.toString().equals(detailWebCardInfo.cardUrl)) {
			detailWebCardInfo.cardUrl = "";
		}
		detailWebCardInfo.cardData = jsonObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(detailWebCardInfo.cardData)) {
			detailWebCardInfo.cardData = "";
		}
		detailWebCardInfo.cardShowTime = jsonObject.optLong(StringDecoder.decode("", ""));
		detailWebCardInfo.cardType = jsonObject.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject buildJson(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo
			detailWebCardInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		// Each numeric field equal to 0 is left out, so the output holds only the values that were
		// set.
		if (detailWebCardInfo.style != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.style);
		}
		if (detailWebCardInfo.maxTimeOut != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.maxTimeOut);
		}
		if (detailWebCardInfo.typeLandscape != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.typeLandscape);
		}
		if (detailWebCardInfo.typePortrait != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.typePortrait);
		}
		// Skipping null and empty strings keeps the output free of the empty placeholders that
		// fillInfo creates.
		if (detailWebCardInfo.cardUrl != null && !detailWebCardInfo.cardUrl.equals("")) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.cardUrl);
		}
		if (detailWebCardInfo.cardData != null && !detailWebCardInfo.cardData.equals("")) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.cardData);
		}
		if (detailWebCardInfo.cardShowTime != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.cardShowTime);
		}
		if (detailWebCardInfo.cardType != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), detailWebCardInfo.cardType);
		}
		// When the caller passed a JSONObject, that same instance is returned with the new keys
		// added.
		return jsonObject;
	}
}
