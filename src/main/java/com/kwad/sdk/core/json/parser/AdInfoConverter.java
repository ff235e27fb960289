/*
 * Maps an AdInfo to and from a JSONObject for the JsonConverter interface, with the public methods
 * casting the model and delegating to two static helpers. Parsing rebuilds every nested model from
 * its own sub-object, builds the track list from an array, and reads the scalar and string fields
 * with org.json's opt getters, so missing keys give defaults rather than exceptions. Serialization
 * writes the nested models back and skips zero numbers and empty strings. Parsing and writing
 * share the same defaults, so a parsed model written back omits exactly the keys that were missing
 * or defaulted.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdInfoConverter implements JsonConverter {
    @Override
    public final void parseJson(final JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException when the model is not an AdInfo.
        AdInfoConverter.parseAdInfo((AdInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, JSONObject json) {
        return AdInfoConverter.toAdInfoJson((AdInfo) jsonModel, json);
    }

    private static void parseAdInfo(final AdInfo param, final JSONObject json) {
        // A null input leaves every field of the model untouched, while a non-null input replaces
        // all nested models and the track list.
        if (json == null) {
            return;
        }
        // Each nested model is newly created and handed the possibly null result of optJSONObject,
        // so no state from an earlier parse carries over.
        param.adBaseInfo = new AdInfo.AdBaseInfo();
        param.adBaseInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.advertiserInfo = new AdInfo.AdvertiserInfo();
        param.advertiserInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.adConversionInfo = new AdInfo.AdConversionInfo();
        param.adConversionInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.adMaterialInfo = new AdInfo.AdMaterialInfo();
        param.adMaterialInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // The list is replaced rather than appended to, so parsing twice does not duplicate
        // tracks.
        param.adTrackInfoList = new ArrayList<>();
        final JSONArray trackArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (trackArray != null) {
            for (int i = 0; i < trackArray.length(); ++i) {
                final AdInfo.AdTrackInfo adTrackInfo = new AdInfo.AdTrackInfo();
                // optJSONObject(i) returns null for an element that is not an object, yet a track
                // is still added, so the list length always equals the array length; for example,
                // three entries whose second is a number still give three tracks.
                adTrackInfo.parseJson(trackArray.optJSONObject(i));
                param.adTrackInfoList.add(adTrackInfo);
            }
        }
        param.downloadSafeInfo = new AdInfo.DownloadSafeInfo();
        param.downloadSafeInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.unDownloadConf = new AdInfo.UnDownloadConf();
        param.unDownloadConf.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // Missing numeric keys fall back to 0 through optInt and optLong, the same value toJson
        // skips, so these fields round-trip as absent keys.
        param.status = json.optInt(StringDecoder.decode("", ""));
        param.progress = json.optInt(StringDecoder.decode("", ""));
        param.soFarBytes = json.optLong(StringDecoder.decode("", ""));
        param.totalBytes = json.optLong(StringDecoder.decode("", ""));
        // A missing key makes optString return an empty string, which toJson also leaves out.
        param.downloadFilePath = json.optString(StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null value.
        if (JSONObject.NULL.toString().equals(param.downloadFilePath)) {
            param.downloadFilePath = "";
        }
        // The same cleanup as for downloadFilePath means a JSON null id and a missing id both end
        // up empty and are not written back.
        param.downloadId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(param.downloadId)) {
            param.downloadId = "";
        }
        param.mStartDownloadTime = json.optLong(StringDecoder.decode("", ""));
        param.adPreloadInfo = new AdInfo.AdPreloadInfo();
        param.adPreloadInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.adSplashInfo = new AdInfo.AdSplashInfo();
        param.adSplashInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.adStyleInfo = new AdStyleInfo();
        param.adStyleInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // The second style model is read from its own key and is independent of adStyleInfo.
        param.adStyleInfo2 = new AdStyleInfo();
        param.adStyleInfo2.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.adAggregateInfo = new AdInfo.AdAggregateInfo();
        param.adAggregateInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.adRewardInfo = new AdInfo.AdRewardInfo();
        param.adRewardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // serverExt gets the same null-to-empty cleanup as the other string fields.
        param.serverExt = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(param.serverExt)) {
            param.serverExt = "";
        }
        param.adStyleConfInfo = new AdInfo.AdStyleConfInfo();
        param.adStyleConfInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.fullScreenVideoInfo = new AdInfo.FullScreenVideoInfo();
        param.fullScreenVideoInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.adFeedInfo = new AdInfo.AdFeedInfo();
        param.adFeedInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.adInsertScreenInfo = new AdInfo.AdInsertScreenInfo();
        param.adInsertScreenInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.adProductInfo = new AdProductInfo();
        param.adProductInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        param.ocpcActionType = json.optInt(StringDecoder.decode("", ""));
        param.adMatrixInfo = new AdMatrixInfo();
        param.adMatrixInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // trace is read last and cleaned the same way, so a parse never leaves a string field
        // holding the text null.
        param.trace = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(param.trace)) {
            param.trace = "";
        }
    }

    /**
     * Keys are written into the given object, overwriting any with the same name, and that same
     * object is returned.
     */
    private static JSONObject toAdInfoJson(final AdInfo param, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero and empty values are left out.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adBaseInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.advertiserInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adConversionInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adMaterialInfo);
        // The track list goes to putValue unconditionally, so even an empty list from parsing is
        // handed over, unlike the zero-skipped scalars.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), param.adTrackInfoList);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.downloadSafeInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.unDownloadConf);
        if (param.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.status);
        }
        if (param.progress != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.progress);
        }
        // The byte counts are longs and are compared with 0L, so only a true zero is left out.
        if (param.soFarBytes != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.soFarBytes);
        }
        if (param.totalBytes != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.totalBytes);
        }
        // The null check covers strings set outside parseAdInfo, since optString never returns
        // null and parsing always stores a non-null string.
        if ((param.downloadFilePath != null) && (!param.downloadFilePath.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.downloadFilePath);
        }
        if ((param.downloadId != null) && (!param.downloadId.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.downloadId);
        }
        if (param.mStartDownloadTime != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.mStartDownloadTime);
        }
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adPreloadInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adSplashInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adStyleInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adStyleInfo2);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adAggregateInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adRewardInfo);
        if ((param.serverExt != null) && (!param.serverExt.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.serverExt);
        }
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adStyleConfInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.fullScreenVideoInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adFeedInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adInsertScreenInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adProductInfo);
        if (param.ocpcActionType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.ocpcActionType);
        }
        JsonUtils.putModel(json, StringDecoder.decode("", ""), param.adMatrixInfo);

        // A trace that was JSON null on input was turned into an empty string by the parser, so it
        // is not written here.
        if (param.trace != null && !param.trace.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), param.trace);
        }
        return json;
    }
}
