/*
 * Maps an AdTrackLog to and from a JSONObject. The d_2 entry points cast the generic b_2 model and
 * hand off to private static helpers, and no state is kept between calls. The reader fills each
 * field from its key with opt getters, so a missing or unreadable key yields 0 or an empty string
 * instead of throwing. The writer emits a key only when its field differs from that default, so a
 * field left out on write comes back as its default on read. Each key is produced by a
 * StringDecoder.decrypt call at the point of use.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.report.AdTrackLog;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdTrackLog} fields from and to JSON.
 */
public final class ap implements d_2
{
  @Override
  public final void a(b_2 model, JSONObject json)
  {
    // The cast throws ClassCastException when the model is not an AdTrackLog, and the writer entry
    // point below does the same.
    a((AdTrackLog)model, json);
  }
  
  @Override
  public final JSONObject b(b_2 model, JSONObject json)
  {
    return b((AdTrackLog)model, json);
  }
  
  /**
   * Overwrites the log's fields in place; a null json returns before any assignment, so the log
   * keeps whatever values it already had.
   */
  private static void a(AdTrackLog log, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // optString gives an empty string for a missing key but the text null for a JSON null, and the
    // check below turns that text, or a literal null string, into an empty string; sceneId and
    // apiSdkVersion get the same treatment.
    log.templateId = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(log.templateId)) {
      log.templateId = "";
    }
    log.sceneId = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(log.sceneId)) {
      log.sceneId = "";
    }
    // optInt returns 0 when the key is absent or its value can't be read as a number, so each int
    // field read here defaults to 0.
    log.preLandingPageSwitch = json.optInt(StringDecoder.decrypt("", ""));
    log.preLandingPageShowType = json.optInt(StringDecoder.decrypt("", ""));
    log.adLiveSwitch = json.optInt(StringDecoder.decrypt("", ""));
    log.adTkLiveSwitch = json.optInt(StringDecoder.decrypt("", ""));
    log.adLiveComponentReady = json.optInt(StringDecoder.decrypt("", ""));
    log.serverCheckSwitch = json.optInt(StringDecoder.decrypt("", ""));
    log.rewardAdvanceSwitch = json.optInt(StringDecoder.decrypt("", ""));
    log.rewardSkipShowTime = json.optInt(StringDecoder.decrypt("", ""));
    log.isPlugin = json.optInt(StringDecoder.decrypt("", ""));
    log.apiSdkVersion = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(log.apiSdkVersion)) {
      log.apiSdkVersion = "";
    }
    log.rewardDetailStatusBarHeight = json.optInt(StringDecoder.decrypt("", ""));
    log.rewardDetailCallPositionY = json.optInt(StringDecoder.decrypt("", ""));
    log.screenOrientation = json.optInt(StringDecoder.decrypt("", ""));
  }
  
  /**
   * Adds keys to the caller's object when one is given and returns that same instance; otherwise
   * it starts a new one, so the result is never null.
   */
  private static JSONObject b(AdTrackLog log, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    String templateId = log.templateId;
    // Null and empty strings are both skipped, which matches the reader mapping an absent key back
    // to an empty string; a null templateId therefore reads back as empty rather than null.
    if ((templateId != null) && (!templateId.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.templateId);
    }
    String sceneId = log.sceneId;
    if ((sceneId != null) && (!sceneId.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.sceneId);
    }
    // Each int is written only when nonzero: a preLandingPageSwitch of 1 is emitted, while 0
    // leaves the key out and the reader restores 0 from the missing key.
    if (log.preLandingPageSwitch != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.preLandingPageSwitch);
    }
    if (log.preLandingPageShowType != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.preLandingPageShowType);
    }
    if (log.adLiveSwitch != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.adLiveSwitch);
    }
    if (log.adTkLiveSwitch != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.adTkLiveSwitch);
    }
    if (log.adLiveComponentReady != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.adLiveComponentReady);
    }
    if (log.serverCheckSwitch != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.serverCheckSwitch);
    }
    if (log.rewardAdvanceSwitch != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.rewardAdvanceSwitch);
    }
    if (log.rewardSkipShowTime != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.rewardSkipShowTime);
    }
    if (log.isPlugin != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.isPlugin);
    }
    String apiSdkVersion = log.apiSdkVersion;
    if ((apiSdkVersion != null) && (!apiSdkVersion.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.apiSdkVersion);
    }
    if (log.rewardDetailStatusBarHeight != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.rewardDetailStatusBarHeight);
    }
    if (log.rewardDetailCallPositionY != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.rewardDetailCallPositionY);
    }
    if (log.screenOrientation != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), log.screenOrientation);
    }
    return result;
  }
}
