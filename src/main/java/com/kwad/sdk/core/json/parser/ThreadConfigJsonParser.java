/*
 * Maps a ThreadConfig2's threshold, maxCount and interval to and from a JSONObject. The public
 * overrides cast the generic model and hand off to private static helpers. toJson writes only
 * non-zero values, and parseJson reads each missing key back as 0, so the two stay symmetric.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.threads.ThreadConfig2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ThreadConfigJsonParser implements JsonParser2 {

  @Override
  public final void parseJson(JsonModel model, JSONObject json) {
    parseJson((ThreadConfig2) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json) {
    return toJson((ThreadConfig2) model, json);
  }

  private static void parseJson(ThreadConfig2 object, JSONObject json)
  {
    // A null object returns early and keeps the current values rather than resetting them to 0.
    if (json == null) {
      return;
    }
    object.threshold = json.optInt(StringDecoder.decode("", ""));
    object.maxCount = json.optInt(StringDecoder.decode("", ""));
    // interval is read with optLong, so values beyond the int range are kept.
    object.interval = json.optLong(StringDecoder.decode("", ""));
  }

  private static JSONObject toJson(ThreadConfig2 object, JSONObject json)
  {
    if (json == null) {
      json = new JSONObject();
    }
    if (object.threshold != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.threshold);
    }
    if (object.maxCount != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.maxCount);
    }
    if (object.interval != 0L) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.interval);
    }
          return json;
  }
}
