/*
 * Maps an AdInfo.AdvertiserInfo record to and from JSON: a long user id, several display strings,
 * a followed flag and a fan count. The public d_2 methods cast the b_2 model, so any other type
 * throws ClassCastException. Reading fills every field through opt getters with 0, false or
 * empty-string defaults. Writing emits a field only when it differs from that default, so values
 * round-trip, except that a null string comes back empty.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.response.model.AdInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdInfo.AdvertiserInfo} fields from and to JSON.
 */
public final class at implements d_2
{
  @Override
  public final void a(b_2 model, JSONObject json)
  {
    a((AdInfo.AdvertiserInfo)model, json);
  }
  
  @Override
  public final JSONObject b(b_2 model, JSONObject json)
  {
    return b((AdInfo.AdvertiserInfo)model, json);
  }
  
  /**
   * Leaves info as it was when json is null; otherwise each field is reset from json, with absent
   * keys taking their defaults.
   */
  private static void a(AdInfo.AdvertiserInfo info, JSONObject json)
  {
    if (json == null) {
      return;
    }
    info.userId = json.optLong(StringDecoder.decrypt("", ""));
    // Each string field repeats the same two steps: read with optString, then map the text null,
    // which optString gives for a JSON null, to an empty string.
    info.userName = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(info.userName)) {
      info.userName = "";
    }
    info.rawUserName = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(info.rawUserName)) {
      info.rawUserName = "";
    }
    info.userGender = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(info.userGender)) {
      info.userGender = "";
    }
    info.portraitUrl = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(info.portraitUrl)) {
      info.portraitUrl = "";
    }
    info.adAuthorText = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(info.adAuthorText)) {
      info.adAuthorText = "";
    }
    info.authorIconGuide = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(info.authorIconGuide)) {
      info.authorIconGuide = "";
    }
    // optBoolean gives false for a missing key, and also for a value it can't read as true or
    // false.
    info.followed = json.optBoolean(StringDecoder.decrypt("", ""));
    // fansCount is an int read with optInt, while userId above uses optLong.
    info.fansCount = json.optInt(StringDecoder.decrypt("", ""));
    info.brief = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(info.brief)) {
      info.brief = "";
    }
  }
  
  /**
   * Returns json itself with keys added, or a new object when json is null.
   */
  private static JSONObject b(AdInfo.AdvertiserInfo info, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    // A userId of 0L is treated as unset and omitted.
    if (info.userId != 0L) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.userId);
    }
    String userName = info.userName;
    // Null and empty strings are skipped alike for each string field, down to brief.
    if ((userName != null) && (!userName.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.userName);
    }
    String rawUserName = info.rawUserName;
    if ((rawUserName != null) && (!rawUserName.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.rawUserName);
    }
    String userGender = info.userGender;
    if ((userGender != null) && (!userGender.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.userGender);
    }
    String portraitUrl = info.portraitUrl;
    if ((portraitUrl != null) && (!portraitUrl.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.portraitUrl);
    }
    String adAuthorText = info.adAuthorText;
    if ((adAuthorText != null) && (!adAuthorText.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.adAuthorText);
    }
    String authorIconGuide = info.authorIconGuide;
    if ((authorIconGuide != null) && (!authorIconGuide.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.authorIconGuide);
    }
    // Only true is written; false is left out and reads back as false.
    if (info.followed) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.followed);
    }
    if (info.fansCount != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.fansCount);
    }
    String brief = info.brief;
    if ((brief != null) && (!brief.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), info.brief);
    }
    return result;
  }
}
