/*
 * Converts a WebViewTemplateModel's template id string to and from a JSONObject through the
 * JsonParser2 methods, which cast the JsonModel and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewTemplateModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewTemplateModelConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        fillFields((WebViewTemplateModel) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((WebViewTemplateModel) jsonModel, jSONObject);
    }

    private static void fillFields(WebViewTemplateModel webViewTemplateModel, JSONObject jSONObject) {
        // Null input leaves the model untouched.
        if (jSONObject == null) {
            return;
        }
        webViewTemplateModel.templateId = jSONObject.optString(StringDecoder.decode("", ""));
        // JSONObject.NULL prints as "null", so a JSON null or that literal text becomes an empty
        // id, the same value optString gives for a missing key.
        if (JSONObject.NULL.toString().equals(webViewTemplateModel.templateId)) {
            webViewTemplateModel.templateId = "";
        }
    }

    private static JSONObject writeFields(WebViewTemplateModel webViewTemplateModel, JSONObject jSONObject) {
        // Writes into the caller's object when one is given, otherwise into a new one that is
        // returned.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // A null or empty id adds no key; both parse back to an empty string.
        if (webViewTemplateModel.templateId != null && !webViewTemplateModel.templateId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewTemplateModel.templateId);
        }
        return jSONObject;
    }
}
