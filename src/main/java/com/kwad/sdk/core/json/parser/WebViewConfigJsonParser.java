/*
 * Maps a WebViewConfig's single integer type to and from a JSONObject, through private static
 * helpers that the public overrides reach by casting the generic model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.config.model.WebViewConfig;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewConfigJsonParser implements JsonParser2
{

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    parseJson((WebViewConfig) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return toJson((WebViewConfig) model, json);
  }

  private static void parseJson(WebViewConfig object, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // A missing key yields 0, and so does a value that cannot be read as a number, since optInt
    // falls back to 0 instead of throwing.
    object.type = json.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject toJson(WebViewConfig object, JSONObject json)
  {
    if (json == null) {
      json = new JSONObject();
    }
    // A type of 0 is left out, and it parses back as 0, so omitting it changes nothing on the next
    // read.
    if (object.type != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.type);
    }
    return json;
  }
}
