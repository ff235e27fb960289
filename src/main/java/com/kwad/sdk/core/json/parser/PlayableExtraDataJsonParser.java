/*
 * Carries the playableExtraData string of a PlayableDataHandler.PlayableAdData to and from a
 * JSONObject under a key from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.PlayableDataHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayableExtraDataJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    parseFields((PlayableDataHandler.PlayableAdData) paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    return buildJson((PlayableDataHandler.PlayableAdData) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(PlayableDataHandler.PlayableAdData paramPlayableAdData, JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      return; 
    paramPlayableAdData.playableExtraData = paramJSONObject.optString(StringDecoder.decode("", ""));
    // optString returns the text of JSONObject.NULL for a JSON null, so that text, and a real
    // string equal to it, is turned into an empty string.
    if (JSONObject.NULL.toString().equals(paramPlayableAdData.playableExtraData))
      paramPlayableAdData.playableExtraData = ""; 
  }

  private static JSONObject buildJson(PlayableDataHandler.PlayableAdData paramPlayableAdData, JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject(); 
    // Null or empty values are not written; parsing the result then yields an empty string, so
    // null becomes empty after a round trip.
    if (paramPlayableAdData.playableExtraData != null && !paramPlayableAdData.playableExtraData.equals(""))
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramPlayableAdData.playableExtraData); 
    return paramJSONObject;
  }
}
