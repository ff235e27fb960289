/*
 * Reads and writes the single enabled flag of a BooleanFlagData through a JSONObject under a key
 * from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.BooleanFlagData;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BooleanFlagJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    parseFields((BooleanFlagData) paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    return buildJson((BooleanFlagData) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(BooleanFlagData paramBooleanFlagData, JSONObject paramJSONObject) {
    // A null object leaves enabled unchanged.
    if (paramJSONObject == null)
      return; 
    paramBooleanFlagData.enabled = paramJSONObject.optBoolean(StringDecoder.decode("", ""));
  }

  private static JSONObject buildJson(BooleanFlagData paramBooleanFlagData, JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject(); 
    boolean bool = paramBooleanFlagData.enabled;
    // Only true is written; false is left out, and optBoolean reads the missing key back as false,
    // so both values survive a round trip. Either way the passed or new object is returned.
    if (bool) {
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), bool);
    } else {
      return paramJSONObject;
    } 
    return paramJSONObject;
  }
}
