/*
 * Maps a URLPackage's page number and identity string to and from a JSONObject, through private
 * static helpers that the public overrides reach by casting the generic model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class UrlPackageJsonParser implements JsonParser2 {

  @Override
  public final void parseJson(JsonModel model, JSONObject json) {
    parseJson((URLPackage) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json) {
    return toJson((URLPackage) model, json);
  }

  private static void parseJson(URLPackage object, JSONObject json)
  {
    if (json == null) {
      return;
    }
    object.page = json.optInt(StringDecoder.decode("", ""));
    object.identity = json.optString(StringDecoder.decode("", ""));
    // optString returns the text null for a JSON null, so that case is turned into an empty
    // string, matching the empty identity that toJson skips.
    if (JSONObject.NULL.toString().equals(object.identity))
      object.identity = "";
  }

  private static JSONObject toJson(URLPackage object, JSONObject json)
  {
    if (json == null) {
      json = new JSONObject();
    }
    if (object.page != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.page);
    }
    // Both null and empty identities are skipped, and either one reads back as an empty string
    // because optString returns empty for a missing key.
    if ((object.identity != null) && (!object.identity.equals("")))
    {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.identity);
    }
          return json;
  }
}
