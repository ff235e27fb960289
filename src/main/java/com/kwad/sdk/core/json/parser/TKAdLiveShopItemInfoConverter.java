/*
 * Copies four string fields of a TKAdLiveShopItemInfo (item id, image URL, title and price)
 * between the model and a JSONObject. Each field goes through the same steps. On read it takes
 * optString and then resets the text "null" to the empty string. On write the key is added only
 * for a non-null, non-empty value. Because price is kept as a string, no number parsing or
 * formatting happens here.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.TKAdLiveShopItemInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TKAdLiveShopItemInfoConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((TKAdLiveShopItemInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((TKAdLiveShopItemInfo) jsonModel, jSONObject);
	}

	private static void readFields(TKAdLiveShopItemInfo tKAdLiveShopItemInfo, JSONObject jSONObject) {
		if (jSONObject == null) {
			// Returning on a null source leaves all four fields untouched rather than clearing
			// them.
			return;
		}
		// A missing key gives "" from optString, while a JSON null gives "null", which the next
		// check clears.
		tKAdLiveShopItemInfo.itemId = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(tKAdLiveShopItemInfo.itemId)) {
			tKAdLiveShopItemInfo.itemId = "";
		}
		tKAdLiveShopItemInfo.imageUrl = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(tKAdLiveShopItemInfo.imageUrl)) {
			tKAdLiveShopItemInfo.imageUrl = "";
		}
		tKAdLiveShopItemInfo.title = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(tKAdLiveShopItemInfo.title)) {
			tKAdLiveShopItemInfo.title = "";
		}
		tKAdLiveShopItemInfo.price = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(tKAdLiveShopItemInfo.price)) {
			tKAdLiveShopItemInfo.price = "";
		}
	}

	private static JSONObject writeFields(TKAdLiveShopItemInfo tKAdLiveShopItemInfo, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// For example, itemId "" and title "Shoe" write only the title key, and parsing that
		// output sets itemId back to "" from the absent key.
		if (tKAdLiveShopItemInfo.itemId != null && !tKAdLiveShopItemInfo.itemId.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), tKAdLiveShopItemInfo.itemId);
		}
		if (tKAdLiveShopItemInfo.imageUrl != null && !tKAdLiveShopItemInfo.imageUrl.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), tKAdLiveShopItemInfo.imageUrl);
		}
		if (tKAdLiveShopItemInfo.title != null && !tKAdLiveShopItemInfo.title.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), tKAdLiveShopItemInfo.title);
		}
		// price is checked as text only, so "0" is non-empty and gets written, unlike the
		// zero-skipping of numeric fields in the other converters.
		if (tKAdLiveShopItemInfo.price != null && !tKAdLiveShopItemInfo.price.equals("")) {
			com.kwad.sdk.utils.JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), tKAdLiveShopItemInfo.price);
		}
		return jSONObject;
	}
}
