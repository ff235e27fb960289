/*
 * Copies ad label data between an AdLabelImpl and a JSONObject, using the same JsonParser2
 * cast-and-delegate pattern. Reading turns an absent key into 0 or an empty string, and turns a
 * JSON null into an empty string. Writing skips zero numbers and null or empty strings. As a
 * result, a default-valued field becomes an absent key, and that key reads back as the same
 * default.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.internal.api.AdLabelImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdLabelImpl} fields from and to JSON.
 */
public final class AdLabelParser implements JsonParser2 {
    /**
     * Any model that is not an AdLabelImpl throws ClassCastException here.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields((AdLabelImpl) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return writeFields((AdLabelImpl) model, jsonObject);
    }

    /**
     * A null object returns at once, so every field keeps its earlier value.
     */
    private static void parseFields(final AdLabelImpl adLabel, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt gives 0 for an absent key, so age and gender default to 0.
        adLabel.thirdAge = jsonObject.optInt(StringDecoder.decode("", ""));
        adLabel.thirdGender = jsonObject.optInt(StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null; store an empty string instead
        adLabel.thirdInterest = jsonObject.optString(StringDecoder.decode("", ""));
        // The check compares text, so a value that is literally the string "null" is also cleared
        // to an empty string. The same holds for the four strings below.
        if (JSONObject.NULL.toString().equals(adLabel.thirdInterest)) {
            adLabel.thirdInterest = "";
        }
        adLabel.prevTitle = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLabel.prevTitle)) {
            adLabel.prevTitle = "";
        }
        adLabel.postTitle = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLabel.postTitle)) {
            adLabel.postTitle = "";
        }
        adLabel.historyTitle = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLabel.historyTitle)) {
            adLabel.historyTitle = "";
        }
        adLabel.channel = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLabel.channel)) {
            adLabel.channel = "";
        }
        // An absent key gives 0L, the same value the writer leaves out.
        adLabel.cpmBidFloor = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    /**
     * Fills the caller's object in place and returns it; a null argument gets a new object
     * instead.
     */
    private static JSONObject writeFields(final AdLabelImpl adLabel, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero is not written, since the reader maps an absent key back to 0.
        if (adLabel.thirdAge != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLabel.thirdAge);
        }
        if (adLabel.thirdGender != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLabel.thirdGender);
        }
        // Null and "" are both left out. When read back, the missing key becomes "", so a null
        // field comes back as an empty string.
        if (adLabel.thirdInterest != null && !adLabel.thirdInterest.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLabel.thirdInterest);
        }
        if (adLabel.prevTitle != null && !adLabel.prevTitle.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLabel.prevTitle);
        }
        if (adLabel.postTitle != null && !adLabel.postTitle.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLabel.postTitle);
        }
        if (adLabel.historyTitle != null && !adLabel.historyTitle.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLabel.historyTitle);
        }
        if (adLabel.channel != null && !adLabel.channel.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLabel.channel);
        }
        // A zero bid floor is left out, which matches the reader's 0L default.
        if (adLabel.cpmBidFloor != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLabel.cpmBidFloor);
        }
        return jsonObject;
    }
}
