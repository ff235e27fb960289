/*
 * Maps a StyleConfig's two integer style fields to and from a JSONObject, through private static
 * helpers that the public overrides reach by casting the generic model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.style.data.model.config.StyleConfig;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StyleConfigJsonParser implements JsonParser2
{

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    parseJson((StyleConfig) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return toJson((StyleConfig) model, json);
  }

  private static void parseJson(StyleConfig object, JSONObject json)
  {
    // Null input leaves both fields untouched; otherwise a missing key sets its field to 0.
    if (json == null) {
      return;
    }
    object.styleType = json.optInt(StringDecoder.decode("", ""));
    object.subStyleType = json.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject toJson(StyleConfig object, JSONObject json)
  {
    if (json == null) {
      json = new JSONObject();
    }
    // Zero values are omitted, which loses nothing because optInt reads a missing key back as 0.
    if (object.styleType != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.styleType);
    }
    if (object.subStyleType != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.subStyleType);
    }
          return json;
  }
}
