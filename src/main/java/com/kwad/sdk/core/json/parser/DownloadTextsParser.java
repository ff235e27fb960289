/*
 * Reads and writes the three label strings of AdMatrixInfo.DownloadTexts, each under its own
 * decoded key. Parsing uses optString, so a missing key gives "", and a JSON null, which optString
 * renders as "null", is also turned into "". Serializing writes only strings that are non-null and
 * non-empty, so parse followed by toJson drops blank labels entirely. The public methods cast the
 * model and pass it to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadTextsParser implements JsonModelParser {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((AdMatrixInfo.DownloadTexts) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJsonFields((AdMatrixInfo.DownloadTexts) jsonModel, jsonObject);
    }

    private static void parseFields(AdMatrixInfo.DownloadTexts downloadTexts, JSONObject jsonObject) {
        // With no input the existing label values are left as they are.
        if (jsonObject == null) {
            return;
        }
        downloadTexts.adActionDescription = jsonObject.optString(StringDecoder.decode("", ""));
        // A label given as JSON null would otherwise read as the literal word "null"; this check
        // makes it "".
        if (JSONObject.NULL.toString().equals(downloadTexts.adActionDescription)) {
            downloadTexts.adActionDescription = "";
        }
        downloadTexts.installAppLabel = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadTexts.installAppLabel)) {
            downloadTexts.installAppLabel = "";
        }
        downloadTexts.openAppLabel = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadTexts.openAppLabel)) {
            downloadTexts.openAppLabel = "";
        }
    }

    private static JSONObject toJsonFields(AdMatrixInfo.DownloadTexts downloadTexts, JSONObject jsonObject) {
        // Keys are added to the caller's object when one is given, otherwise to a new object;
        // either way that object is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String adActionDescription = downloadTexts.adActionDescription;
        // An empty or null description is not written, so a reader of the output sees the key as
        // missing rather than as "".
        if (adActionDescription != null && !adActionDescription.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadTexts.adActionDescription);
        }
        String installAppLabel = downloadTexts.installAppLabel;
        if (installAppLabel != null && !installAppLabel.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadTexts.installAppLabel);
        }
        String openAppLabel = downloadTexts.openAppLabel;
        if (openAppLabel != null && !openAppLabel.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadTexts.openAppLabel);
        }
        return jsonObject;
    }
}
