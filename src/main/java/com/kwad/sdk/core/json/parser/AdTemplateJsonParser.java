/*
 * Converts an AdTemplate to and from a JSONObject, with the two directions mirroring each other
 * field by field. parseJson and toJson cast the generic JsonModel to AdTemplate and hand off to
 * the private static workers, so the class keeps no state. Reading fills scalars with optX
 * defaults and hands nested objects and the AdInfo array to each model's own parseJson. Writing
 * omits most fields at their default, so a round trip restores the same values. Every key comes
 * from StringDecoder.decode, so a key must be changed in both directions together.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdStatusInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.AdVideoPreCacheConfig;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdTemplateJsonParser
  implements JsonParser2
{
  /**
   * Overwrites template fields from the JSON; a null object returns at once and leaves the
   * template as it was. An absent key yields the optX default (0, false or "") unless a fallback
   * is passed, as it is for the two time params and two booleans below.
   */
  private static void parseAdTemplate(AdTemplate paramAdTemplate, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    paramAdTemplate.mOriginJString = paramJSONObject.optString(StringDecoder.decode("", ""));
    // optString turns a JSON null into the text "null"
    if (JSONObject.NULL.toString().equals(paramAdTemplate.mOriginJString)) {
      paramAdTemplate.mOriginJString = "";
    }
    paramAdTemplate.posId = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramAdTemplate.adStyle = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdTemplate.type = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdTemplate.contentType = paramJSONObject.optInt(StringDecoder.decode("", ""));
    // The list is replaced, not appended to, so a second parse discards the AdInfo entries of the
    // first; with the key absent the template ends with an empty list rather than null.
    paramAdTemplate.adInfoList = new ArrayList();
    JSONArray localJSONArray = paramJSONObject.optJSONArray(StringDecoder.decode("", ""));
    if (localJSONArray != null)
    {
      int i = 0;
      while (i < localJSONArray.length())
      {
        AdInfo localAdInfo = new AdInfo();
        // optJSONObject gives null for an element that is not an object; an AdInfo is still
        // created from that and added, so the list length always equals the array length.
        localAdInfo.parseJson(localJSONArray.optJSONObject(i));
        paramAdTemplate.adInfoList.add(localAdInfo);
        i += 1;
      }
    }
    paramAdTemplate.impAdExtra = paramJSONObject.optString(StringDecoder.decode("", ""));
    // As with mOriginJString, both a JSON null and the literal text "null" end up as "".
    if (JSONObject.NULL.toString().equals(paramAdTemplate.impAdExtra)) {
      paramAdTemplate.impAdExtra = "";
    }
    paramAdTemplate.llsid = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramAdTemplate.mIsFromContent = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    paramAdTemplate.extra = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdTemplate.extra)) {
      paramAdTemplate.extra = "";
    }
    paramAdTemplate.mUniqueId = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdTemplate.mUniqueId)) {
      paramAdTemplate.mUniqueId = "";
    }
    paramAdTemplate.mBidEcpm = paramJSONObject.optLong(StringDecoder.decode("", ""));
    // Nested models are created even when their key is missing, so this field and the other nested
    // models are non-null after a parse; each model's parseJson receives whatever optJSONObject
    // returned, null included.
    paramAdTemplate.mAdScene = new SceneImpl();
    paramAdTemplate.mAdScene.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramAdTemplate.realShowType = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdTemplate.mInitVoiceStatus = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdTemplate.mMediaPlayerType = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdTemplate.mVideoPlayerStatus = new VideoPlayerStatus();
    paramAdTemplate.mVideoPlayerStatus.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    // Unlike the plain optLong reads, a missing or non-numeric value falls back to the number
    // parsed from the decoded text; new Long throws NumberFormatException if that text is not a
    // valid long.
    paramAdTemplate.mOutClickTimeParam = paramJSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
    paramAdTemplate.mVisibleTimeParam = paramJSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
    paramAdTemplate.mIsLeftSlipStatus = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdTemplate.mPhotoResponseType = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdTemplate.mPageInfo = new PageInfo();
    paramAdTemplate.mPageInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    // new Boolean(String) is true only for the text "true" in any letter case, so the fallback is
    // false for any other decoded text.
    paramAdTemplate.mIsForceJumpLandingPage = paramJSONObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
    paramAdTemplate.mIsAudioEnable = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    paramAdTemplate.mRewardVerifyCalled = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    paramAdTemplate.isWebViewDownload = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    paramAdTemplate.watched = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    paramAdTemplate.converted = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    // Same fallback pattern as mIsForceJumpLandingPage; toJson passes this flag to putValue
    // unconditionally, so its own output does not lean on the fallback.
    paramAdTemplate.fromCache = paramJSONObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
    paramAdTemplate.loadDataTime = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramAdTemplate.showStartTime = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramAdTemplate.notNetworkRequest = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    paramAdTemplate.downloadDuration = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramAdTemplate.adLoadTotalTime = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramAdTemplate.adShowStartTimeStamp = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramAdTemplate.mAdStatusInfo = new AdStatusInfo();
    paramAdTemplate.mAdStatusInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramAdTemplate.adVideoPreCacheConfig = new AdVideoPreCacheConfig();
    paramAdTemplate.adVideoPreCacheConfig.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramAdTemplate.isNativeRewardPreview = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    paramAdTemplate.mInstallApkFromSDK = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    paramAdTemplate.mInstallApkFormUser = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    paramAdTemplate.mClickOpenAppStore = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
  }
  
  /**
   * Writes into the given object, or into a new one when it is null, and returns that object. Most
   * fields are written only when they differ from what parse would read back for an absent key (0,
   * false, null or ""), which keeps the output small. A skipped field leaves any entry already
   * under its key in a passed-in object untouched.
   */
  private static JSONObject toJsonAdTemplate(AdTemplate paramAdTemplate, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    // Both null and "" count as unset and are skipped, and parsing the result back gives "" for
    // this field, so null does not survive a round trip.
    if ((paramAdTemplate.mOriginJString != null) && (!paramAdTemplate.mOriginJString.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mOriginJString);
    }
    if (paramAdTemplate.posId != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.posId);
    }
    if (paramAdTemplate.adStyle != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.adStyle);
    }
    if (paramAdTemplate.type != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.type);
    }
    if (paramAdTemplate.contentType != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.contentType);
    }
    // The AdInfo list is passed on whether it is empty or not; how each element is serialized is
    // left to JsonUtils.
    JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.adInfoList);
    if ((paramAdTemplate.impAdExtra != null) && (!paramAdTemplate.impAdExtra.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.impAdExtra);
    }
    if (paramAdTemplate.llsid != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.llsid);
    }
    if (paramAdTemplate.mIsFromContent) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mIsFromContent);
    }
    if ((paramAdTemplate.extra != null) && (!paramAdTemplate.extra.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.extra);
    }
    if ((paramAdTemplate.mUniqueId != null) && (!paramAdTemplate.mUniqueId.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mUniqueId);
    }
    if (paramAdTemplate.mBidEcpm != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mBidEcpm);
    }
    // Nested models go to putJsonModel without a null check, so the handling of a null model rests
    // on JsonUtils.
    JsonUtils.putJsonModel(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mAdScene);
    if (paramAdTemplate.realShowType != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.realShowType);
    }
    if (paramAdTemplate.mInitVoiceStatus != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mInitVoiceStatus);
    }
    if (paramAdTemplate.mMediaPlayerType != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mMediaPlayerType);
    }
    JsonUtils.putJsonModel(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mVideoPlayerStatus);
    // These two longs are written unconditionally because parse reads them with a decoded fallback
    // instead of 0: skipping a stored 0 would let it come back as that fallback.
    JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mOutClickTimeParam);
    JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mVisibleTimeParam);
    if (paramAdTemplate.mIsLeftSlipStatus != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mIsLeftSlipStatus);
    }
    if (paramAdTemplate.mPhotoResponseType != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mPhotoResponseType);
    }
    JsonUtils.putJsonModel(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mPageInfo);
    // Written even when false for the same reason as the time params: when the key is missing,
    // parse falls back to a decoded value, not to false.
    JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mIsForceJumpLandingPage);
    if (paramAdTemplate.mIsAudioEnable) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mIsAudioEnable);
    }
    if (paramAdTemplate.mRewardVerifyCalled) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mRewardVerifyCalled);
    }
    if (paramAdTemplate.isWebViewDownload) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.isWebViewDownload);
    }
    if (paramAdTemplate.watched) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.watched);
    }
    if (paramAdTemplate.converted) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.converted);
    }
    // Unconditional like mIsForceJumpLandingPage, since its parse side also has a decoded
    // fallback.
    JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.fromCache);
    if (paramAdTemplate.loadDataTime != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.loadDataTime);
    }
    if (paramAdTemplate.showStartTime != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.showStartTime);
    }
    if (paramAdTemplate.notNetworkRequest) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.notNetworkRequest);
    }
    if (paramAdTemplate.downloadDuration != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.downloadDuration);
    }
    if (paramAdTemplate.adLoadTotalTime != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.adLoadTotalTime);
    }
    if (paramAdTemplate.adShowStartTimeStamp != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.adShowStartTimeStamp);
    }
    JsonUtils.putJsonModel(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mAdStatusInfo);
    JsonUtils.putJsonModel(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.adVideoPreCacheConfig);
    if (paramAdTemplate.isNativeRewardPreview) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.isNativeRewardPreview);
    }
    if (paramAdTemplate.mInstallApkFromSDK) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mInstallApkFromSDK);
    }
    if (paramAdTemplate.mInstallApkFormUser) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mInstallApkFormUser);
    }
    // As with the other plain flags, false is omitted because parse reads a missing key back as
    // false.
    if (paramAdTemplate.mClickOpenAppStore) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTemplate.mClickOpenAppStore);
    }
    // Returns the caller's own object when one was given, not a copy.
    return localJSONObject;
  }
  
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    // The cast throws ClassCastException if the model is not an AdTemplate.
    parseAdTemplate((AdTemplate)paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    // Same cast as parseJson; passing null as the JSON object makes toJsonAdTemplate create a new
    // one.
    return toJsonAdTemplate((AdTemplate)paramJsonModel, paramJSONObject);
  }
}
