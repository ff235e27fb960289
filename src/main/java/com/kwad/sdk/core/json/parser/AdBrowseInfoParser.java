/*
 * Copies the three fields of AdStyleInfo.AdBrowseInfo between the model and a JSONObject through
 * the JsonParser2 interface, with parseJson and toJson casting the generic model and passing it to
 * a private static reader or writer. The keys come from StringDecoder.decode calls. The writer
 * leaves out zero ints and null or empty strings. The reader's defaults of 0 and empty give those
 * values back.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdBrowseInfoParser
        implements JsonParser2 {
    /**
     * Throws ClassCastException if the model is not an AdBrowseInfo.
     */
    @Override
    public final void parseJson(JsonModel jsonModelBase, JSONObject jSONObject) {
        parseFields((AdStyleInfo.AdBrowseInfo) jsonModelBase, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModelBase, JSONObject jSONObject) {
        return writeFields((AdStyleInfo.AdBrowseInfo) jsonModelBase, jSONObject);
    }

    private static void parseFields(AdStyleInfo.AdBrowseInfo adBrowseInfo, JSONObject jSONObject) {
        // A null object leaves every field as it was.
        if (jSONObject == null) {
            return;
        }
        adBrowseInfo.enableAdBrowse = jSONObject.optInt(
                StringDecoder.decode("", "")
        );
        adBrowseInfo.adBrowseDuration = jSONObject.optInt(
                StringDecoder.decode("", "")
        );
        adBrowseInfo.rewardDescription = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        // optString can return the text "null" for a JSON null value, and it does the same for a
        // stored string "null"; in both cases the field becomes empty.
        if (JSONObject.NULL.toString().equals(adBrowseInfo.rewardDescription)) {
            adBrowseInfo.rewardDescription = "";
        }
    }

    private static JSONObject writeFields(AdStyleInfo.AdBrowseInfo adBrowseInfo,
                                          JSONObject jSONObject) {
        // Fills the caller's object in place, or a new one when none is given, and returns it.
        JSONObject jSONObject2 = jSONObject == null ? new JSONObject() : jSONObject;
        // For example, an enableAdBrowse of 0 writes no key, and optInt reads the absent key back
        // as 0. A value of 1 is written and read as 1.
        if (adBrowseInfo.enableAdBrowse != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("",
                    ""), adBrowseInfo.enableAdBrowse
            );
        }
        if (adBrowseInfo.adBrowseDuration != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    adBrowseInfo.adBrowseDuration
            );
        }
        if (!(adBrowseInfo.rewardDescription == null || adBrowseInfo.rewardDescription.equals(""))) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("",
                    ""), adBrowseInfo.rewardDescription
            );
        }
        return jSONObject2;
    }
}
