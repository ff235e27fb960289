/*
 * Converts AdProductInfo, with its icon, name, price, originPrice, couponList, volume, rating and
 * seckillInfo, between model and JSON. The six string fields share one pattern: read with
 * optString, with JSON null turned into an empty string, and written only when neither null nor
 * empty. The coupon list is rebuilt from an array of CouponInfo items and seckillInfo is delegated
 * to the nested AdProductInfo.SpikeInfo model. Both are written back unconditionally, through
 * putValue and putJsonModel respectively.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdProductInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        // Throws ClassCastException for any model other than AdProductInfo.
        readFromJson((AdProductInfo) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeToJson((AdProductInfo) object, json);
    }

    private static void readFromJson(AdProductInfo adProductInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adProductInfo.icon = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.icon)) {
            adProductInfo.icon = "";
        }
        adProductInfo.name = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.name)) {
            adProductInfo.name = "";
        }
        // Prices stay strings as the JSON carries them; a numeric value such as 12.5 is turned
        // into the text "12.5" by optString.
        adProductInfo.price = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.price)) {
            adProductInfo.price = "";
        }
        adProductInfo.originPrice = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.originPrice)) {
            adProductInfo.originPrice = "";
        }
        // Assigned before the array lookup, so the coupon list is empty rather than null when the
        // key is missing, and a second parse does not append to the first.
        adProductInfo.couponList = new ArrayList();
        JSONArray optJSONArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                CouponInfo couponInfo = new CouponInfo();
                // A non-object array entry comes through optJSONObject as null, and the CouponInfo
                // is still added to the list after its parseJson call.
                couponInfo.parseJson(optJSONArray.optJSONObject(i));
                adProductInfo.couponList.add(couponInfo);
            }
        }
        adProductInfo.volume = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.volume)) {
            adProductInfo.volume = "";
        }
        adProductInfo.rating = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adProductInfo.rating)) {
            adProductInfo.rating = "";
        }
        // SpikeInfo is created on every parse, even without its key, so seckillInfo is never null
        // once a non-null object has been parsed.
        adProductInfo.seckillInfo = new AdProductInfo.SpikeInfo();
        adProductInfo.seckillInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeToJson(AdProductInfo adProductInfo, JSONObject json) {
        // A null target makes a new object; a supplied one is filled in place and the same
        // reference is returned.
        if (json == null) {
            json = new JSONObject();
        }
        String icon = adProductInfo.icon;
        if (!(icon == null || icon.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adProductInfo.icon);
        }
        String name = adProductInfo.name;
        if (!(name == null || name.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adProductInfo.name);
        }
        String price = adProductInfo.price;
        if (!(price == null || price.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adProductInfo.price);
        }
        String originPrice = adProductInfo.originPrice;
        if (!(originPrice == null || originPrice.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adProductInfo.originPrice);
        }
        // Unlike the string fields, the coupon list is written without an emptiness check.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adProductInfo.couponList);
        String volume = adProductInfo.volume;
        if (!(volume == null || volume.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adProductInfo.volume);
        }
        String rating = adProductInfo.rating;
        if (!(rating == null || rating.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adProductInfo.rating);
        }
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adProductInfo.seckillInfo);
        return json;
    }
}
