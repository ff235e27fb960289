/*
 * Maps an AdInfo.UnDownloadRegionConf's three integer type fields to and from a JSONObject,
 * through private static helpers that the public overrides reach by casting the generic model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class UnDownloadRegionConfJsonParser implements JsonParser2
{

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    parseJson((AdInfo.UnDownloadRegionConf) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return toJson((AdInfo.UnDownloadRegionConf) model, json);
  }

  private static void parseJson(AdInfo.UnDownloadRegionConf object, JSONObject json)
  {
    // Null input returns before any field is touched; otherwise each missing key sets its field to
    // 0.
    if (json == null) {
      return;
    }
    object.materialJumpType = json.optInt(StringDecoder.decode("", ""));
    object.actionBarType = json.optInt(StringDecoder.decode("", ""));
    object.describeBarType = json.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject toJson(AdInfo.UnDownloadRegionConf object, JSONObject json)
  {
    if (json == null) {
      json = new JSONObject();
    }
    // Only non-zero types are written. For example, materialJumpType 2, actionBarType 0 and
    // describeBarType 1 give an object with two keys, and parsing it back restores actionBarType
    // as 0.
    if (object.materialJumpType != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.materialJumpType);
    }
    if (object.actionBarType != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.actionBarType);
    }
    if (object.describeBarType != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.describeBarType);
    }
          return json;
  }
}
