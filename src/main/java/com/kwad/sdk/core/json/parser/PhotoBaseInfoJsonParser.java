/*
 * Copies the fields of a PhotoInfo.BaseInfo between the object and a JSONObject, with the
 * interface methods casting the generic JsonModel and delegating to private static helpers.
 * Reading fills every field from its key, using the optX defaults for missing keys and clearing
 * string values that read as the null text. Writing puts a key only when its field differs from
 * the default the reader would produce, so omitted keys read back as zero, false or empty. The two
 * watermark fields are the exception and are always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PhotoBaseInfoJsonParser implements JsonParser2 {
    @Override
    public final void readFromJson(JsonModel model, JSONObject jSONObject) {
        readFromJson2((PhotoInfo.BaseInfo) model, jSONObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel model, JSONObject jSONObject) {
        return writeToJson2((PhotoInfo.BaseInfo) model, jSONObject);
    }

    /**
     * Returns without touching the model when the JSON is null, so every field keeps its prior
     * value.
     */
    private static void readFromJson2(PhotoInfo.BaseInfo baseInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optLong gives 0 for a missing or non-numeric value, the same 0 the writer skips.
        baseInfo.photoId = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.sdkExtraData = jSONObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text of JSONObject.NULL, so this check turns that,
        // and a literal string of the same text, into an empty string; each string field below
        // repeats the pattern.
        if (JSONObject.NULL.toString().equals(baseInfo.sdkExtraData)) {
            baseInfo.sdkExtraData = "";
        }
        baseInfo.title = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(baseInfo.title)) {
            baseInfo.title = "";
        }
        baseInfo.photoDescribeSize = jSONObject.optInt(StringDecoder.decode("", ""));
        baseInfo.photoTitleSize = jSONObject.optInt(StringDecoder.decode("", ""));
        baseInfo.shareUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(baseInfo.shareUrl)) {
            baseInfo.shareUrl = "";
        }
        // Unlike the other ints, the fallback here is parsed from a decoded string on every call,
        // so a missing key yields that parsed number rather than 0; a decoded string that is not
        // an integer would throw NumberFormatException.
        baseInfo.waterMarkPosition = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // Same scheme as the position above, with the fallback parsed as a long.
        baseInfo.waterMarkShowDuration = jSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        baseInfo.recoExt = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(baseInfo.recoExt)) {
            baseInfo.recoExt = "";
        }
        baseInfo.likeCount = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.commentCount = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.viewCount = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.createTime = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.videoDesc = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(baseInfo.videoDesc)) {
            baseInfo.videoDesc = "";
        }
        baseInfo.playTimes = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.videoUrlCacheTime = jSONObject.optLong(StringDecoder.decode("", ""));
        baseInfo.contentSourceType = jSONObject.optInt(StringDecoder.decode("", ""));
        // optBoolean gives false when the key is absent or not a boolean.
        baseInfo.toolbarDisable = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * Fills the caller's object in place and returns it, or builds and returns a new one when
     * given null.
     */
    private static JSONObject writeToJson2(PhotoInfo.BaseInfo baseInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Zero is skipped because the reader's optLong restores 0 for a missing key.
        if (baseInfo.photoId != 0L) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.photoId);
        }
        String sdkExtraData = baseInfo.sdkExtraData;
        // Null and empty strings are both left out; on read either comes back as "".
        if (sdkExtraData != null && !sdkExtraData.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.sdkExtraData);
        }
        String title = baseInfo.title;
        if (title != null && !title.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.title);
        }
        if (baseInfo.photoDescribeSize != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.photoDescribeSize);
        }
        if (baseInfo.photoTitleSize != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.photoTitleSize);
        }
        String shareUrl = baseInfo.shareUrl;
        if (shareUrl != null && !shareUrl.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.shareUrl);
        }
        // Both watermark fields are written unconditionally, so the stored value, 0 included,
        // survives a later read, which would otherwise substitute its parsed fallback.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.waterMarkPosition);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.waterMarkShowDuration);
        String recoExt = baseInfo.recoExt;
        if (recoExt != null && !recoExt.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.recoExt);
        }
        if (baseInfo.likeCount != 0L) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.likeCount);
        }
        if (baseInfo.commentCount != 0L) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.commentCount);
        }
        if (baseInfo.viewCount != 0L) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.viewCount);
        }
        if (baseInfo.createTime != 0L) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.createTime);
        }
        String videoDesc = baseInfo.videoDesc;
        if (videoDesc != null && !videoDesc.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.videoDesc);
        }
        if (baseInfo.playTimes != 0L) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.playTimes);
        }
        if (baseInfo.videoUrlCacheTime != 0L) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.videoUrlCacheTime);
        }
        if (baseInfo.contentSourceType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.contentSourceType);
        }
        // Only true is written, since false is the optBoolean default.
        if (baseInfo.toolbarDisable) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), baseInfo.toolbarDisable);
        }
        return jSONObject;
    }
}
