/*
 * Maps CouponActiveConfig to and from a JSONObject, covering three integers, three titles and
 * three nested models. readFields pulls the flat fields with optInt and optString. It then always
 * builds a fresh TemplateConfig for couponOpenConfig and for couponInfoConfig, and a fresh
 * ActivityInfo, and each of these parses its own sub-object. writeFields follows the same order:
 * it skips zero integers and null or empty titles, then hands each nested model to
 * JsonUtils.putModel. Keys come from StringDecoder.decode at each use.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.SdkConfigData.CouponActiveConfig;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CouponActiveConfigJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        // The cast throws ClassCastException for any model that is not a CouponActiveConfig.
        readFields((CouponActiveConfig) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((CouponActiveConfig) jsonModel, jSONObject);
    }

    private static void readFields(CouponActiveConfig couponActiveConfig, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt yields 0 when the key is absent or its value can't be read as a number.
        couponActiveConfig.popUpShowTimeSeconds = jSONObject.optInt(StringDecoder.decode("", ""));
        couponActiveConfig.title = jSONObject.optString(StringDecoder.decode("", ""));
        // Any title read as the text "null", which is how JSONObject.NULL prints, is replaced by
        // an empty string, so a stored "null" string also reads back as empty.
        if (JSONObject.NULL.toString().equals(couponActiveConfig.title)) {
            couponActiveConfig.title = "";
        }
        couponActiveConfig.secondTitle = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponActiveConfig.secondTitle)) {
            couponActiveConfig.secondTitle = "";
        }
        couponActiveConfig.bottomTitle = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponActiveConfig.bottomTitle)) {
            couponActiveConfig.bottomTitle = "";
        }
        couponActiveConfig.videoThreshold = jSONObject.optInt(StringDecoder.decode("", ""));
        couponActiveConfig.videoSeconds = jSONObject.optInt(StringDecoder.decode("", ""));
        // The nested models are replaced on every read, even when their key is missing; in that
        // case optJSONObject passes null to parseJson.
        couponActiveConfig.couponOpenConfig = new TemplateConfig();
        couponActiveConfig.couponOpenConfig.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        couponActiveConfig.couponInfoConfig = new TemplateConfig();
        couponActiveConfig.couponInfoConfig.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        couponActiveConfig.activityInfo = new ActivityInfo();
        couponActiveConfig.activityInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(CouponActiveConfig couponActiveConfig, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (couponActiveConfig.popUpShowTimeSeconds != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
                    couponActiveConfig.popUpShowTimeSeconds);
        }
        // A title is written only when it is non-null and not empty, so an empty title produced on
        // read is dropped again on write.
        if (couponActiveConfig.title != null && !couponActiveConfig.title.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), couponActiveConfig.title);
        }
        if (couponActiveConfig.secondTitle != null && !couponActiveConfig.secondTitle.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), couponActiveConfig.secondTitle);
        }
        if (couponActiveConfig.bottomTitle != null && !couponActiveConfig.bottomTitle.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""),
                    couponActiveConfig.bottomTitle);
        }
        if (couponActiveConfig.videoThreshold != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), couponActiveConfig.videoThreshold);
        }
        if (couponActiveConfig.videoSeconds != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), couponActiveConfig.videoSeconds);
        }
        // The flat fields get a zero or empty test, but the nested models go to putModel without
        // any test in this method.
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""),
                couponActiveConfig.couponOpenConfig);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""),
                couponActiveConfig.couponInfoConfig);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""),
                couponActiveConfig.activityInfo);
        // The returned object is the one passed in, or the new one made when null was given.
        return jSONObject;
    }
}
