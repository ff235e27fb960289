/*
 * Maps AdBaseInfo fields to and from a JSONObject, with each key taken from StringDecoder.decode.
 * parseJson and toJson cast the JsonModel and pass it to private static helpers, so a model of
 * another class fails with ClassCastException. Writing skips zero or false fields, which optLong,
 * optInt and optBoolean read back as the same defaults, but always writes timestamp and interval.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdBaseInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdBaseInfoJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    parseFields((AdBaseInfo) paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    return buildJson((AdBaseInfo) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(AdBaseInfo paramAdBaseInfo, JSONObject paramJSONObject) {
    // A null object leaves every field as it was.
    if (paramJSONObject == null)
      return; 
    paramAdBaseInfo.posId = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramAdBaseInfo.adStyle = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdBaseInfo.isRealAd = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
    // A missing or non-numeric value falls back to a decoded string parsed by the Long constructor
    // on each call.
    paramAdBaseInfo.timestamp = paramJSONObject.optLong(StringDecoder.decode("", ""), (new Long(StringDecoder.decode("", ""))).longValue());
    paramAdBaseInfo.adSource = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdBaseInfo.interval = paramJSONObject.optInt(StringDecoder.decode("", ""), (new Integer(StringDecoder.decode("", ""))).intValue());
  }

  private static JSONObject buildJson(AdBaseInfo paramAdBaseInfo, JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject(); 
    long l = paramAdBaseInfo.posId;
    if (l != 0L)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), l); 
    int i = paramAdBaseInfo.adStyle;
    if (i != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), i); 
    boolean bool = paramAdBaseInfo.isRealAd;
    if (bool)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), bool); 
    // Written even when zero, so a later parse yields this value and not the fallback; interval
    // below works the same way.
    JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdBaseInfo.timestamp);
    i = paramAdBaseInfo.adSource;
    if (i != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), i); 
    JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdBaseInfo.interval);
    return paramJSONObject;
  }
}
