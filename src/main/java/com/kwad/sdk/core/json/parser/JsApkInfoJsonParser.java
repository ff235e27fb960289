/*
 * Reads and writes the appName and packageName strings of a JsHandlerModels.JsApkInfo through a
 * JSONObject. Parsing maps a JSON null to an empty string and writing drops null or empty names,
 * so both directions treat an unset name as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsHandlerModels;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsApkInfoJsonParser implements JsonParser2 {
    private static void parseFrom(JsHandlerModels.JsApkInfo jsApkInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString returns "" for a missing key but the text "null" for a JSON null value, hence
        // the comparison with JSONObject.NULL.toString(); a genuine string value "null" is turned
        // into "" as well.
        jsApkInfo.appName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsApkInfo.appName)) {
            jsApkInfo.appName = "";
        }
        jsApkInfo.packageName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsApkInfo.packageName)) {
            jsApkInfo.packageName = "";
        }
    }

    private static JSONObject writeTo(JsHandlerModels.JsApkInfo jsApkInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A null or "" name is left out, so parsing the output yields "" again through optString's
        // missing-key default.
        String str = jsApkInfo.appName;
        if (str != null && !str.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), jsApkInfo.appName);
        }
        String str2 = jsApkInfo.packageName;
        if (str2 != null && !str2.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), jsApkInfo.packageName);
        }
        return jsonObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFrom((JsHandlerModels.JsApkInfo) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTo((JsHandlerModels.JsApkInfo) jsonModel, jsonObject);
    }
}
