/*
 * Maps a BlockEvent.StackFrame to and from a JSONObject, with the public overrides casting the
 * generic model and handing off to private static helpers. parseJson fills five fields, and toJson
 * writes them back, leaving out zero, false and empty values except repeatCount, which is always
 * written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.block.BlockEvent;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BlockEventJsonParser implements JsonParser2
{

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    parseJson((BlockEvent.StackFrame) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return toJson((BlockEvent.StackFrame) model, json);
  }

  private static void parseJson(BlockEvent.StackFrame object, JSONObject json)
  {
    if (json == null) {
      return;
    }
    object.timestamp = json.optLong(StringDecoder.decode("", ""));
    // The fallback for a missing repeatCount is a decoded string parsed by the Integer
    // constructor. It is evaluated on every call, even when the key is present, so it must be a
    // valid decimal integer or NumberFormatException is thrown.
    object.repeatCount = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    object.isMainThread = json.optBoolean(StringDecoder.decode("", ""));
    object.stack = json.optString(StringDecoder.decode("", ""));
    // A JSON null comes back from optString as the text null, which is stored as an empty string
    // instead.
    if (JSONObject.NULL.toString().equals(object.stack))
      object.stack = "";
    object.duration = json.optLong(StringDecoder.decode("", ""));
  }

  private static JSONObject toJson(BlockEvent.StackFrame object, JSONObject json)
  {
    if (json == null) {
      json = new JSONObject();
    }
    if (object.timestamp != 0L) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.timestamp);
    }
    // repeatCount is written even when it is zero, so a zero count survives a round trip instead
    // of falling back to the decoded default on the next parse.
    JsonUtils.putValue(json, StringDecoder.decode("", ""), object.repeatCount);
    // Only true is written, because a missing key parses back as false.
    if (object.isMainThread)
    {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.isMainThread);
    }
    if ((object.stack != null) && (!object.stack.equals("")))
    {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.stack);
    }
    if (object.duration != 0L) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.duration);
    }
          return json;
  }
}
