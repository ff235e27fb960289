/*
 * Converts AdMatrixInfo.MerchantLiveReservationInfo between the model and a JSONObject, including
 * a list of booked-user URL strings and a nested LiveReservationPlayEndInfo. parseJson and toJson
 * cast the JsonModel and call the private static helpers. Scalars follow the same rule: lenient
 * reads and writes that skip defaults. The list and the nested object are rebuilt on every read
 * from a non-null object and are written on every call, without the default checks.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MerchantLiveReservationJsonConverter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readMerchantLiveReservation((AdMatrixInfo.MerchantLiveReservationInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeMerchantLiveReservation((AdMatrixInfo.MerchantLiveReservationInfo) jsonModel, jsonObject);
    }

    private static void readMerchantLiveReservation(AdMatrixInfo.MerchantLiveReservationInfo merchantLiveReservationInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        merchantLiveReservationInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(merchantLiveReservationInfo.title)) {
            merchantLiveReservationInfo.title = "";
        }
        merchantLiveReservationInfo.userHeadUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(merchantLiveReservationInfo.userHeadUrl)) {
            merchantLiveReservationInfo.userHeadUrl = "";
        }
        merchantLiveReservationInfo.bookUserCount = jsonObject.optInt(StringDecoder.decode("", ""));
        merchantLiveReservationInfo.liveStartTime = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(merchantLiveReservationInfo.liveStartTime)) {
            merchantLiveReservationInfo.liveStartTime = "";
        }
        // displayWeakCard and displayBookCount default to false when their keys are missing.
        merchantLiveReservationInfo.displayWeakCard = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // A fresh list replaces any earlier one on each read, so entries never pile up across
        // repeated parses. A missing or non-array key leaves the list empty rather than null.
        merchantLiveReservationInfo.bookUserUrlList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is cast to String. A number, an object or a JSON null inside the
                // array makes the cast throw ClassCastException, which stops the read before
                // displayBookCount and playEndCard are set.
                merchantLiveReservationInfo.bookUserUrlList.add((String) jsonArray.opt(i));
            }
        }
        merchantLiveReservationInfo.displayBookCount = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // A new play-end model is created on each read and given the nested object. optJSONObject
        // returns null for that object when the key is absent or holds something other than an
        // object.
        merchantLiveReservationInfo.playEndCard = new AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo();
        merchantLiveReservationInfo.playEndCard.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeMerchantLiveReservation(AdMatrixInfo.MerchantLiveReservationInfo merchantLiveReservationInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (merchantLiveReservationInfo.title != null && !merchantLiveReservationInfo.title.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.title);
        }
        if (merchantLiveReservationInfo.userHeadUrl != null && !merchantLiveReservationInfo.userHeadUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.userHeadUrl);
        }
        if (merchantLiveReservationInfo.bookUserCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.bookUserCount);
        }
        if (merchantLiveReservationInfo.liveStartTime != null && !merchantLiveReservationInfo.liveStartTime.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.liveStartTime);
        }
        if (merchantLiveReservationInfo.displayWeakCard) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.displayWeakCard);
        }
        // Unlike the guarded scalars above, the list is passed to JsonUtils.putValue on every
        // call.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.bookUserUrlList);
        if (merchantLiveReservationInfo.displayBookCount) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.displayBookCount);
        }
        // The play-end card is passed to JsonUtils.putJsonModel with no null check here. After any
        // read from a non-null object it is non-null, because that path creates one.
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), merchantLiveReservationInfo.playEndCard);
        return jsonObject;
    }
}
