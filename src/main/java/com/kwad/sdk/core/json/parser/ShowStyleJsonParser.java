/*
 * Carries the int showStyle of a ShowStyleHandler.ShowStyleData to and from a JSONObject under a
 * key from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.handler.ShowStyleHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ShowStyleJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    parseFields((ShowStyleHandler.ShowStyleData) paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    return buildJson((ShowStyleHandler.ShowStyleData) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(ShowStyleHandler.ShowStyleData paramShowStyleData, JSONObject paramJSONObject) {
    // A null object leaves showStyle unchanged; a missing or non-numeric value sets it to 0.
    if (paramJSONObject == null)
      return; 
    paramShowStyleData.showStyle = paramJSONObject.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject buildJson(ShowStyleHandler.ShowStyleData paramShowStyleData, JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject(); 
    int i = paramShowStyleData.showStyle;
    // Zero is left out since optInt reads a missing key as 0, so a round trip returns 0 either
    // way; the passed or new object is returned.
    if (i != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), i); 
    return paramJSONObject;
  }
}
