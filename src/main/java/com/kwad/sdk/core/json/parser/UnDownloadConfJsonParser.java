/*
 * Maps an AdInfo.UnDownloadConf to and from a JSONObject whose only content is a nested object for
 * its UnDownloadRegionConf. Parsing hands that nested object to the region config's own parseJson,
 * and toJson hands the region config to JsonUtils.putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class UnDownloadConfJsonParser implements JsonParser2
{

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    parseJson((AdInfo.UnDownloadConf) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return toJson((AdInfo.UnDownloadConf) model, json);
  }

  private static void parseJson(AdInfo.UnDownloadConf object, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // A fresh region config is created on every parse, so the previous one is discarded. If the
    // nested object is absent, optJSONObject passes null to its parseJson.
    object.unDownloadRegionConf = new AdInfo.UnDownloadRegionConf();
    object.unDownloadRegionConf.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
  }

  private static JSONObject toJson(AdInfo.UnDownloadConf object, JSONObject json)
  {
    if (json == null) {
      json = new JSONObject();
    }
    JsonUtils.putModel(json, StringDecoder.decode("", ""), object.unDownloadRegionConf);
          return json;
  }
}
