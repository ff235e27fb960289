/*
 * Maps AdStyleInfo.PlayEndInfo to and from a JSONObject: two int fields directly and two nested
 * models as sub-objects, all under keys from StringDecoder.decode. Parsing hands each nested
 * sub-object to that model's own parseJson, and building hands the nested models to
 * JsonUtils.putModel, so this class converts only the top-level fields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayEndInfoJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    parseFields((AdStyleInfo.PlayEndInfo) paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    return buildJson((AdStyleInfo.PlayEndInfo) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(AdStyleInfo.PlayEndInfo paramPlayEndInfo, JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      return; 
    paramPlayEndInfo.type = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramPlayEndInfo.showLandingPage3 = paramJSONObject.optInt(StringDecoder.decode("", ""));
    // A new AdWebCardInfo replaces any earlier one on every parse, and is filled from the
    // sub-object optJSONObject finds, or from null when the key is missing or not an object;
    // endTopToolBarInfo below works the same way.
    paramPlayEndInfo.adWebCardInfo = new AdStyleInfo.PlayEndInfo.AdWebCardInfo();
    paramPlayEndInfo.adWebCardInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramPlayEndInfo.endTopToolBarInfo = new AdStyleInfo.PlayEndInfo.EndTopToolBarInfo();
    paramPlayEndInfo.endTopToolBarInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
  }

  private static JSONObject buildJson(AdStyleInfo.PlayEndInfo paramPlayEndInfo, JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject(); 
    int i = paramPlayEndInfo.type;
    // Zero ints are omitted, and optInt reads a missing key back as 0.
    if (i != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), i); 
    i = paramPlayEndInfo.showLandingPage3;
    if (i != 0)
      JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), i); 
    JsonUtils.putModel(paramJSONObject, StringDecoder.decode("", ""), paramPlayEndInfo.adWebCardInfo);
    JsonUtils.putModel(paramJSONObject, StringDecoder.decode("", ""), paramPlayEndInfo.endTopToolBarInfo);
    return paramJSONObject;
  }
}
