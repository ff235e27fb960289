/*
 * Parses and writes SdkConfigData.TemplateConfigMap, which holds two nested TemplateConfig models.
 * Reading creates both nested objects and hands each its sub-object through
 * TemplateConfig.parseJson. Writing passes both to JsonUtils.putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TemplateConfig;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TemplateConfigMapConverter implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((SdkConfigData.TemplateConfigMap) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((SdkConfigData.TemplateConfigMap) jsonModel, jSONObject);
	}

	private static void readFields(SdkConfigData.TemplateConfigMap templateConfigMap, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// Both configs are created even when their keys are missing, so after a parse with a
		// non-null source neither field is null; optJSONObject gives null for an absent or
		// non-object value, and that null is what parseJson receives.
		templateConfigMap.couponOpenConfig = new TemplateConfig();
		templateConfigMap.couponOpenConfig.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
		templateConfigMap.couponInfoConfig = new TemplateConfig();
		templateConfigMap.couponInfoConfig.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
	}

	private static JSONObject writeFields(SdkConfigData.TemplateConfigMap templateConfigMap, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// Neither nested model is checked for null here, unlike the empty checks on scalar fields
		// in the other converters.
		com.kwad.sdk.utils.JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), templateConfigMap.couponOpenConfig);
		com.kwad.sdk.utils.JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), templateConfigMap.couponInfoConfig);
		return jSONObject;
	}
}
