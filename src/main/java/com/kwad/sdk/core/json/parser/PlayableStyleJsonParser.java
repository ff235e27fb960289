/*
 * Carries the int playableOrientation of an AdInfo.PlayableStyleInfo to and from a JSONObject
 * under a key from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayableStyleJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    parseFields((AdInfo.PlayableStyleInfo) paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    return buildJson((AdInfo.PlayableStyleInfo) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(AdInfo.PlayableStyleInfo paramPlayableStyleInfo, JSONObject paramJSONObject) {
    // A null object leaves playableOrientation unchanged; a missing or non-numeric value sets it
    // to 0.
    if (paramJSONObject == null)
      return; 
    paramPlayableStyleInfo.playableOrientation = paramJSONObject.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject buildJson(AdInfo.PlayableStyleInfo paramPlayableStyleInfo, JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject(); 
    // Zero is omitted because optInt reads the missing key back as 0; any other value, for example
    // 1, is written and read back unchanged.
    if (paramPlayableStyleInfo.playableOrientation != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramPlayableStyleInfo.playableOrientation); 
    return paramJSONObject;
  }
}
