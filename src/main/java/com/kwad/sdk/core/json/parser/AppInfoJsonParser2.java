/*
 * Converts an AppInfoHandler.AdAppInfo, twelve String fields and nine int fields, to and from a
 * JSONObject, with every key taken from StringDecoder.decode. parseJson and toJson cast the model
 * and delegate to two private static helpers, which read and write the fields in the same order.
 * Parsing turns absent or null strings into empty ones, and building leaves out any field that is
 * empty or zero, so parsing the built object restores the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.AppInfoHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppInfoJsonParser2 implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    // Throws ClassCastException if the model is not an AdAppInfo.
    parseFields((AppInfoHandler.AdAppInfo) paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    return buildJson((AppInfoHandler.AdAppInfo) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(AppInfoHandler.AdAppInfo paramAdAppInfo, JSONObject paramJSONObject) {
    // With a null object nothing is read and the model keeps its current values.
    if (paramJSONObject == null)
      return; 
    // optString returns an empty string for a missing key, but for a JSON null it returns the text
    // of JSONObject.NULL, so the next check maps that text back to empty. A real string equal to
    // that text is cleared the same way, and every string field below follows this two-step
    // pattern.
    paramAdAppInfo.sdkVersion = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.sdkVersion))
      paramAdAppInfo.sdkVersion = ""; 
    // optInt yields 0 for a missing or non-numeric value, which is also the value buildJson treats
    // as absent.
    paramAdAppInfo.sdkVersionCode = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdAppInfo.osVersion = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.osVersion))
      paramAdAppInfo.osVersion = ""; 
    paramAdAppInfo.osType = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdAppInfo.screenWidth = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdAppInfo.appVersion = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.appVersion))
      paramAdAppInfo.appVersion = ""; 
    paramAdAppInfo.appName = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.appName))
      paramAdAppInfo.appName = ""; 
    paramAdAppInfo.appId = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.appId))
      paramAdAppInfo.appId = ""; 
    paramAdAppInfo.manufacturer = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.manufacturer))
      paramAdAppInfo.manufacturer = ""; 
    paramAdAppInfo.brand = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.brand))
      paramAdAppInfo.brand = ""; 
    paramAdAppInfo.model = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.model))
      paramAdAppInfo.model = ""; 
    paramAdAppInfo.osName = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.osName))
      paramAdAppInfo.osName = ""; 
    paramAdAppInfo.osApiLevel = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdAppInfo.romVersion = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.romVersion))
      paramAdAppInfo.romVersion = ""; 
    paramAdAppInfo.networkType = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdAppInfo.language = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.language))
      paramAdAppInfo.language = ""; 
    paramAdAppInfo.country = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramAdAppInfo.country))
      paramAdAppInfo.country = ""; 
    paramAdAppInfo.screenHeight = paramJSONObject.optInt(StringDecoder.decode("", ""));
    // density is an int, so optInt truncates a fractional JSON value, for example 2.75 becomes 2.
    paramAdAppInfo.density = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdAppInfo.orientation = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramAdAppInfo.statusBarHeight = paramJSONObject.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject buildJson(AppInfoHandler.AdAppInfo paramAdAppInfo, JSONObject paramJSONObject) {
    // When the caller passes an object, fields are added to it and that same object is returned,
    // so several models can be merged into one JSONObject; otherwise a new one is made.
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject(); 
    // Strings are written only when non-null and non-empty; an empty appName, for example, is
    // skipped, and parsing the result gives empty again because optString returns empty for the
    // missing key.
    if (paramAdAppInfo.sdkVersion != null && !paramAdAppInfo.sdkVersion.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.sdkVersion); 
    // Ints are written only when non-zero: a sdkVersionCode of 0 is left out and optInt reads it
    // back as 0, whereas 30 is written and read back as 30.
    if (paramAdAppInfo.sdkVersionCode != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.sdkVersionCode); 
    if (paramAdAppInfo.osVersion != null && !paramAdAppInfo.osVersion.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.osVersion); 
    if (paramAdAppInfo.osType != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.osType); 
    if (paramAdAppInfo.screenWidth != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.screenWidth); 
    if (paramAdAppInfo.appVersion != null && !paramAdAppInfo.appVersion.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.appVersion); 
    if (paramAdAppInfo.appName != null && !paramAdAppInfo.appName.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.appName); 
    if (paramAdAppInfo.appId != null && !paramAdAppInfo.appId.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.appId); 
    if (paramAdAppInfo.manufacturer != null && !paramAdAppInfo.manufacturer.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.manufacturer); 
    if (paramAdAppInfo.brand != null && !paramAdAppInfo.brand.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.brand); 
    if (paramAdAppInfo.model != null && !paramAdAppInfo.model.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.model); 
    if (paramAdAppInfo.osName != null && !paramAdAppInfo.osName.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.osName); 
    // Under this rule an osApiLevel of 0 and an absent one produce the same output.
    if (paramAdAppInfo.osApiLevel != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.osApiLevel); 
    if (paramAdAppInfo.romVersion != null && !paramAdAppInfo.romVersion.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.romVersion); 
    if (paramAdAppInfo.networkType != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.networkType); 
    if (paramAdAppInfo.language != null && !paramAdAppInfo.language.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.language); 
    if (paramAdAppInfo.country != null && !paramAdAppInfo.country.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.country); 
    if (paramAdAppInfo.screenHeight != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.screenHeight); 
    if (paramAdAppInfo.density != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.density); 
    if (paramAdAppInfo.orientation != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.orientation); 
    if (paramAdAppInfo.statusBarHeight != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramAdAppInfo.statusBarHeight); 
    return paramJSONObject;
  }
}
