/*
 * Carries preLandingPageShowType of an AdMatrixInfo.PreLandingPageTKInfo to and from a JSONObject
 * under a key from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PreLandingPageTKJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    parseFields((AdMatrixInfo.PreLandingPageTKInfo) paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject) {
    return buildJson((AdMatrixInfo.PreLandingPageTKInfo) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(AdMatrixInfo.PreLandingPageTKInfo paramPreLandingPageTKInfo, JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      return; 
    // When the key is missing or not numeric, the value comes from a decoded string parsed by the
    // Integer constructor on each call.
    paramPreLandingPageTKInfo.preLandingPageShowType = paramJSONObject.optInt(StringDecoder.decode("", ""), (new Integer(StringDecoder.decode("", ""))).intValue());
  }

  private static JSONObject buildJson(AdMatrixInfo.PreLandingPageTKInfo paramPreLandingPageTKInfo, JSONObject paramJSONObject) {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject(); 
    // Written unconditionally, even as 0, so the next parse reads this value instead of falling
    // back to the parsed default.
    JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramPreLandingPageTKInfo.preLandingPageShowType);
    return paramJSONObject;
  }
}
