/*
 * Maps a rotate info model to JSON: two text fields plus nested download texts and three rotation
 * degree objects for the x, y and z axes. readInfo builds each nested model fresh and hands it its
 * sub-object. writeInfo puts each nested model under its key through putModel. The content of the
 * nested objects is left to their own parseJson and to putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RotateInfoParser implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readInfo((com.kwad.sdk.core.response.model.AdMatrixInfo.RotateInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeInfo((com.kwad.sdk.core.response.model.AdMatrixInfo.RotateInfo) jsonModel, jSONObject);
	}

	private static void readInfo(com.kwad.sdk.core.response.model.AdMatrixInfo.RotateInfo info, JSONObject json) {
		if (json == null) {
			return;
		}

		info.title = json.optString(StringDecoder.decode("", ""));
		// A JSON null reads as "null" through optString and is turned into "".
		if (JSONObject.NULL.toString().equals(info.title)) {
			info.title = "";
		}

		info.subTitle = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(info.subTitle)) {
			info.subTitle = "";
		}

		// A new instance replaces any earlier one before parsing, so nested values from a previous
		// read are not kept. optJSONObject gives null when the key is missing or not an object,
		// and how that is handled is up to the nested parseJson.
		info.downloadTexts = new com.kwad.sdk.core.response.model.AdMatrixInfo.DownloadTexts();
		info.downloadTexts.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

		// x, y and z each get their own instance, so after a non-null read none of the three is
		// null.
		info.x = new com.kwad.sdk.core.response.model.AdMatrixInfo.RotateDegreeInfo();
		info.x.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

		info.y = new com.kwad.sdk.core.response.model.AdMatrixInfo.RotateDegreeInfo();
		info.y.parseJson(json.optJSONObject(StringDecoder.decode("", "")));

		info.z = new com.kwad.sdk.core.response.model.AdMatrixInfo.RotateDegreeInfo();
		info.z.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
	}

	private static JSONObject writeInfo(com.kwad.sdk.core.response.model.AdMatrixInfo.RotateInfo info, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}

		if (info.title != null && (!"".equals(info.title))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.title);
		}

		if (info.subTitle != null && (!"".equals(info.subTitle))) {
			com.kwad.sdk.utils.JsonUtils.putValue(json, StringDecoder.decode("", ""), info.subTitle);
		}

		// Unlike the text fields, the nested models are passed to putModel with no null or empty
		// check here.
		com.kwad.sdk.utils.JsonUtils.putModel(json, StringDecoder.decode("", ""), info.downloadTexts);
		com.kwad.sdk.utils.JsonUtils.putModel(json, StringDecoder.decode("", ""), info.x);
		com.kwad.sdk.utils.JsonUtils.putModel(json, StringDecoder.decode("", ""), info.y);
		com.kwad.sdk.utils.JsonUtils.putModel(json, StringDecoder.decode("", ""), info.z);
		return json;
	}
}
