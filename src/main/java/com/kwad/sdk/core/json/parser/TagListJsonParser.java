/*
 * Maps a TagList's list of string tags to and from a JSONArray stored under a single key of a
 * JSONObject, through private static helpers that the public overrides reach by casting the
 * generic model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.tags.model.TagList;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TagListJsonParser implements JsonParser2
{

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    parseJson((TagList) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return toJson((TagList) model, json);
  }

  private static void parseJson(TagList object, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // The list is replaced before reading, so parsing an object without the array leaves an empty
    // list rather than the previous tags.
    object.tags = new ArrayList<>();
    JSONArray tagsArray = json.optJSONArray(StringDecoder.decode("", ""));
    if (tagsArray != null)
      for (int i = 0; i < tagsArray.length(); i++)
        object.tags.add((String)tagsArray.opt(i));
  }

  private static JSONObject toJson(TagList object, JSONObject json)
  {
    if (json == null) {
      json = new JSONObject();
    }
    // The list is written with no null or empty check, unlike the scalar fields in the other
    // parsers.
    JsonUtils.putValue(json, StringDecoder.decode("", ""), object.tags);
          return json;
  }
}
