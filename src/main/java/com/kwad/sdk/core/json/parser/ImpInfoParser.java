/*
 * Moves an ImpInfo to and from JSON: numeric identifiers, sizes and rates read with optLong or
 * optInt, several text fields, and a nested URLPackage. Reading takes each key with an opt getter,
 * so absent keys give 0, 0L or "", and the nested package is rebuilt through URLPackage.parseJson.
 * Writing puts only non-zero numbers and non-empty strings, but always passes urlPackage to
 * JsonUtils.putModel. Both methods list the fields in the same order.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.request.model.ImpInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ImpInfoParser implements JsonParser2 {
    @Override
    public final void parse(JsonModel jsonModel, JSONObject json) {
        parseFields((ImpInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonFields((ImpInfo) jsonModel, json);
    }

    private static void parseFields(ImpInfo impInfo, JSONObject json) {
        // A null object returns at once, so urlPackage keeps its previous instance rather than
        // being replaced.
        if (json == null) {
            return;
        }
        // optLong gives 0L for an absent key and coerces numeric strings, so "123" becomes 123L.
        impInfo.pageScene = json.optLong(StringDecoder.decode("", ""));
        impInfo.subPageScene = json.optLong(StringDecoder.decode("", ""));
        impInfo.sdkExtraData = json.optString(StringDecoder.decode("", ""));
        // When optString yields the text "null" for a JSON null, it is replaced by "" here and for
        // each string field below; a literal "null" is cleared too.
        if (JSONObject.NULL.toString().equals(impInfo.sdkExtraData)) {
            impInfo.sdkExtraData = "";
        }

        impInfo.posId = json.optLong(StringDecoder.decode("", ""));
        impInfo.entryScene = json.optLong(StringDecoder.decode("", ""));
        impInfo.adNum = json.optInt(StringDecoder.decode("", ""));
        impInfo.action = json.optInt(StringDecoder.decode("", ""));
        impInfo.width = json.optInt(StringDecoder.decode("", ""));
        impInfo.height = json.optInt(StringDecoder.decode("", ""));
        // optLong truncates a fractional JSON number toward zero, so a floor of 12.9 is read as
        // 12.
        impInfo.cpmBidFloor = json.optLong(StringDecoder.decode("", ""));
        impInfo.adStyle = json.optInt(StringDecoder.decode("", ""));
        // A new URLPackage is assigned even when the key is absent, and optJSONObject then passes
        // null to parseJson. The field is set before parseJson runs, so it is non-null after
        // parsing any non-null object.
        impInfo.urlPackage = new URLPackage();
        impInfo.urlPackage.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        impInfo.promoteId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(impInfo.promoteId)) {
            impInfo.promoteId = "";
        }

        impInfo.comment = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(impInfo.comment)) {
            impInfo.comment = "";
        }

        impInfo.backUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(impInfo.backUrl)) {
            impInfo.backUrl = "";
        }

        impInfo.userCommRateBuying = json.optLong(StringDecoder.decode("", ""));
        impInfo.userCommRateSharing = json.optLong(StringDecoder.decode("", ""));
        impInfo.screenOrientation = json.optInt(StringDecoder.decode("", ""));
        impInfo.extraData = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(impInfo.extraData)) {
            impInfo.extraData = "";
        }
    }

    private static JSONObject toJsonFields(ImpInfo impInfo, JSONObject json) {
        // A caller-supplied object gets the fields merged into it and is returned as is; only a
        // null argument leads to a new JSONObject.
        if (json == null) {
            json = new JSONObject();
        }
        // Zero longs and ints are treated as unset and omitted, so a pageScene or posId of 0 never
        // appears in the output.
        if (impInfo.pageScene != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.pageScene);
        }
        if (impInfo.subPageScene != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.subPageScene);
        }
        if (impInfo.sdkExtraData != null && !impInfo.sdkExtraData.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.sdkExtraData);
        }
        if (impInfo.posId != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.posId);
        }
        if (impInfo.entryScene != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.entryScene);
        }
        if (impInfo.adNum != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.adNum);
        }
        if (impInfo.action != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.action);
        }
        if (impInfo.width != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.width);
        }
        if (impInfo.height != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.height);
        }
        if (impInfo.cpmBidFloor != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.cpmBidFloor);
        }
        if (impInfo.adStyle != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.adStyle);
        }
        // The nested model is passed with no null check, unlike the scalar fields, so any handling
        // of a null urlPackage is left to putModel.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), impInfo.urlPackage);
        if (impInfo.promoteId != null && !impInfo.promoteId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.promoteId);
        }
        if (impInfo.comment != null && !impInfo.comment.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.comment);
        }
        if (impInfo.backUrl != null && !impInfo.backUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.backUrl);
        }
        if (impInfo.userCommRateBuying != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.userCommRateBuying);
        }
        if (impInfo.userCommRateSharing != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.userCommRateSharing);
        }
        if (impInfo.screenOrientation != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.screenOrientation);
        }
        if (impInfo.extraData != null && !impInfo.extraData.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), impInfo.extraData);
        }
        return json;
    }
}
