/*
 * Maps AdWebCardInfo to and from JSON: two long type values, URL and data strings, a play count,
 * and two long timing values. The d_2 entry points cast the generic model and delegate to static
 * helpers. The reader uses opt getters, so missing keys become 0 or empty, and the writer skips
 * those same defaults so that they round-trip.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.response.model.AdStyleInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdStyleInfo.PlayEndInfo.AdWebCardInfo} fields from and to JSON.
 */
public final class as implements d_2
{
  @Override
  public final void a(b_2 model, JSONObject json)
  {
    a((AdStyleInfo.PlayEndInfo.AdWebCardInfo)model, json);
  }
  
  @Override
  public final JSONObject b(b_2 model, JSONObject json)
  {
    return b((AdStyleInfo.PlayEndInfo.AdWebCardInfo)model, json);
  }
  
  /**
   * Does nothing on a null json; otherwise every field listed is overwritten, with 0 or an empty
   * string when its key is missing.
   */
  private static void a(AdStyleInfo.PlayEndInfo.AdWebCardInfo info, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // optLong reads an absent or non-numeric value as 0L; typePortrait, cardShowTime and
    // cardDelayTime follow the same rule.
    info.typeLandscape = json.optLong(StringDecoder.decrypt("", ""));
    info.typePortrait = json.optLong(StringDecoder.decrypt("", ""));
    info.cardUrl = json.optString(StringDecoder.decrypt("", ""));
    // optString returns a JSON null as the text null, which is normalized to an empty string here
    // and for cardData.
    if (JSONObject.NULL.toString().equals(info.cardUrl)) {
      info.cardUrl = "";
    }
    info.cardData = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(info.cardData)) {
      info.cardData = "";
    }
    info.cardShowPlayCount = json.optInt(StringDecoder.decrypt("", ""));
    info.cardShowTime = json.optLong(StringDecoder.decrypt("", ""));
    info.cardDelayTime = json.optLong(StringDecoder.decrypt("", ""));
  }
  
  /**
   * Adds to and returns the caller's object, or a new JSONObject when json is null.
   */
  private static JSONObject b(AdStyleInfo.PlayEndInfo.AdWebCardInfo info, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    // Long fields are compared with 0L and omitted when zero: a typeLandscape of 0 writes nothing
    // and reads back as 0.
    if (info.typeLandscape != 0L) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.typeLandscape);
    }
    if (info.typePortrait != 0L) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.typePortrait);
    }
    String cardUrl = info.cardUrl;
    // Null and empty strings are skipped alike, so a null cardUrl reads back as an empty string
    // rather than null.
    if ((cardUrl != null) && (!cardUrl.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.cardUrl);
    }
    String cardData = info.cardData;
    if ((cardData != null) && (!cardData.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.cardData);
    }
    if (info.cardShowPlayCount != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.cardShowPlayCount);
    }
    if (info.cardShowTime != 0L) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.cardShowTime);
    }
    if (info.cardDelayTime != 0L) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.cardDelayTime);
    }
    return result;
  }
}
