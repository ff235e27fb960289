/*
 * Maps the seven display strings of a CouponInfo to and from a JSONObject through the JsonParser2
 * interface. parseJson and toJson cast the generic JsonModel and hand off to private static
 * helpers that hold the field-by-field logic. Reading fills every field and turns missing keys or
 * JSON nulls into empty strings. Writing omits every field that is null or empty, so an empty
 * field and an absent key stand for the same state across a round trip. Each key comes from
 * StringDecoder.decode, so a field's read and write must use the same decoded key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CouponInfoJsonAdapter implements JsonParser2 {

    /**
     * The target must really be a CouponInfo; any other JsonModel makes the cast throw
     * ClassCastException before any field is touched.
     */
    @Override
    public final void parseJson(JsonModel target, JSONObject jsonObject) {
        parseFromJson((CouponInfo) target, jsonObject);
    }

    /**
     * Same cast rule as parseJson; it returns whatever the private toJson returns, which is either
     * the passed object or a new one.
     */
    @Override
    public final JSONObject toJson(JsonModel target, JSONObject jsonObject) {
        return toJson((CouponInfo) target, jsonObject);
    }

    /**
     * A null source returns at once and leaves every field of couponInfo as it was, rather than
     * clearing it.
     */
    private static void parseFromJson(CouponInfo couponInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString yields an empty string for a missing key, but for a JSON null value it yields
        // the text null; the check below maps that back to empty, so {key: null} ends as "" rather
        // than "null". A genuine string equal to that text is cleared too.
        couponInfo.displayName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayName)) {
            couponInfo.displayName = "";
        }
        // The same null-to-empty rule repeats for each remaining string field, and no read depends
        // on an earlier one.
        couponInfo.displayTitle = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayTitle)) {
            couponInfo.displayTitle = "";
        }
        couponInfo.displayValue = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayValue)) {
            couponInfo.displayValue = "";
        }
        couponInfo.displayBase = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayBase)) {
            couponInfo.displayBase = "";
        }
        couponInfo.displayType = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayType)) {
            couponInfo.displayType = "";
        }
        couponInfo.displayActionWords = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayActionWords)) {
            couponInfo.displayActionWords = "";
        }
        couponInfo.displayDiscount = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayDiscount)) {
            couponInfo.displayDiscount = "";
        }
    }

    /**
     * Writes into the caller's object when one is given, so any keys it already holds for skipped
     * fields stay untouched; only a null argument creates a fresh JSONObject.
     */
    private static JSONObject toJson(CouponInfo couponInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Null and empty strings are skipped: displayName "" writes no key, and parseFromJson
        // later reads that absence back as "" again.
        if (couponInfo.displayName != null && !couponInfo.displayName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayName);
        }
        if (couponInfo.displayTitle != null && !couponInfo.displayTitle.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayTitle);
        }
        if (couponInfo.displayValue != null && !couponInfo.displayValue.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayValue);
        }
        if (couponInfo.displayBase != null && !couponInfo.displayBase.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayBase);
        }
        if (couponInfo.displayType != null && !couponInfo.displayType.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayType);
        }
        if (couponInfo.displayActionWords != null && !couponInfo.displayActionWords.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayActionWords);
        }
        if (couponInfo.displayDiscount != null && !couponInfo.displayDiscount.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), couponInfo.displayDiscount);
        }
        // The result is the object passed in unless that was null, so a caller that passed null
        // must use the return value.
        return jsonObject;
    }
}
