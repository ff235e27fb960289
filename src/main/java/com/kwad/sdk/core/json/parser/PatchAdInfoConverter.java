/*
 * Maps a patch ad's weak-style and strong-style display fields between a PatchAdInfo model and a
 * JSONObject, in both directions. The JsonParser2 entry points only cast the generic model and
 * delegate to two private static helpers, so the model passed in must really be a PatchAdInfo or
 * the cast throws ClassCastException. Parsing overwrites every field with an optXxx result, so
 * keys missing from the JSON reset fields to an empty string, 0 or the boolean fallback. Writing
 * leaves out empty strings and zero numbers, which the reader turns back into the same empty or
 * zero values, so those survive a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes the fields of a {@link AdStyleInfo.PlayDetailInfo.PatchAdInfo} from and to JSON.
 * A JSON null read as the string "null" is stored as an empty string.
 */
public final class PatchAdInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((AdStyleInfo.PlayDetailInfo.PatchAdInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonObject((AdStyleInfo.PlayDetailInfo.PatchAdInfo) jsonModel, json);
    }

    /**
     * Returns at once for a null json and leaves the model as it was; otherwise every field below
     * is assigned, so nothing from an earlier parse is kept.
     */
    private static void parseFields(AdStyleInfo.PlayDetailInfo.PatchAdInfo patchAdInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // optString yields an empty string when the key is absent, so an absent key and a JSON
        // null both end up as an empty string.
        patchAdInfo.weakStyleIcon = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.weakStyleIcon)) {
            patchAdInfo.weakStyleIcon = "";
        }
        patchAdInfo.weakStyleTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.weakStyleTitle)) {
            patchAdInfo.weakStyleTitle = "";
        }
        patchAdInfo.weakStyleDownloadingTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.weakStyleDownloadingTitle)) {
            patchAdInfo.weakStyleDownloadingTitle = "";
        }
        patchAdInfo.weakStyleAdMark = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.weakStyleAdMark)) {
            patchAdInfo.weakStyleAdMark = "";
        }
        // optLong gives 0 when the key is missing or not numeric, which matches the zero that
        // toJsonObject treats as unset and omits.
        patchAdInfo.weakStyleAppearTime = json.optLong(StringDecoder.decode("", ""));
        // The fallback is built with Boolean(String), which is true only for the text "true" in
        // any letter case, so a missing key takes that decoded default rather than plain false.
        patchAdInfo.weakStyleEnableClose = json.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        // optInt falls back to 0 for a missing or non-numeric value, the same value that is not
        // written back out.
        patchAdInfo.typePortrait = json.optInt(StringDecoder.decode("", ""));
        patchAdInfo.strongStyleCardUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.strongStyleCardUrl)) {
            patchAdInfo.strongStyleCardUrl = "";
        }
        patchAdInfo.strongStyleAppearTime = json.optLong(StringDecoder.decode("", ""));
        patchAdInfo.strongStyleTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.strongStyleTitle)) {
            patchAdInfo.strongStyleTitle = "";
        }
        patchAdInfo.strongStyleSubTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.strongStyleSubTitle)) {
            patchAdInfo.strongStyleSubTitle = "";
        }
        patchAdInfo.strongStyleAdMark = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(patchAdInfo.strongStyleAdMark)) {
            patchAdInfo.strongStyleAdMark = "";
        }
        // Uses the same decoded-fallback pattern as the weak-style close flag, so a missing key
        // does not simply mean false.
        patchAdInfo.strongStyleEnableClose = json.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        patchAdInfo.weakStyleShowTime = json.optLong(StringDecoder.decode("", ""));
        patchAdInfo.strongStyleShowTime = json.optLong(StringDecoder.decode("", ""));
    }

    /**
     * Fills the caller's JSONObject when one is given, otherwise a new one, and returns it; fields
     * that are skipped leave any entries already in a supplied object untouched.
     */
    private static JSONObject toJsonObject(AdStyleInfo.PlayDetailInfo.PatchAdInfo patchAdInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String weakStyleIcon = patchAdInfo.weakStyleIcon;
        // Null and empty strings are not written; for example a weakStyleIcon of "" adds no key,
        // and parseFields reads the absent key back as "".
        if (weakStyleIcon != null && !weakStyleIcon.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.weakStyleIcon);
        }
        String weakStyleTitle = patchAdInfo.weakStyleTitle;
        if (weakStyleTitle != null && !weakStyleTitle.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.weakStyleTitle);
        }
        String weakStyleDownloadingTitle = patchAdInfo.weakStyleDownloadingTitle;
        if (weakStyleDownloadingTitle != null && !weakStyleDownloadingTitle.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.weakStyleDownloadingTitle);
        }
        String weakStyleAdMark = patchAdInfo.weakStyleAdMark;
        if (weakStyleAdMark != null && !weakStyleAdMark.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.weakStyleAdMark);
        }
        // Zero counts as unset: a weakStyleAppearTime of 0 is omitted and optLong later reads the
        // missing key back as 0.
        if (patchAdInfo.weakStyleAppearTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.weakStyleAppearTime);
        }
        // Both close flags are written unconditionally, because an omitted flag would be read back
        // as the decoded fallback, which need not equal the stored value.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.weakStyleEnableClose);
        if (patchAdInfo.typePortrait != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.typePortrait);
        }
        String strongStyleCardUrl = patchAdInfo.strongStyleCardUrl;
        if (strongStyleCardUrl != null && !strongStyleCardUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.strongStyleCardUrl);
        }
        if (patchAdInfo.strongStyleAppearTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.strongStyleAppearTime);
        }
        String strongStyleTitle = patchAdInfo.strongStyleTitle;
        if (strongStyleTitle != null && !strongStyleTitle.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.strongStyleTitle);
        }
        String strongStyleSubTitle = patchAdInfo.strongStyleSubTitle;
        if (strongStyleSubTitle != null && !strongStyleSubTitle.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.strongStyleSubTitle);
        }
        String strongStyleAdMark = patchAdInfo.strongStyleAdMark;
        if (strongStyleAdMark != null && !strongStyleAdMark.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.strongStyleAdMark);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.strongStyleEnableClose);
        if (patchAdInfo.weakStyleShowTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.weakStyleShowTime);
        }
        if (patchAdInfo.strongStyleShowTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), patchAdInfo.strongStyleShowTime);
        }
        return json;
    }
}
