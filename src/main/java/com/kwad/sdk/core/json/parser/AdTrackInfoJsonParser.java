/*
 * Converts an AdInfo.AdTrackInfo, a type code plus a list of URL strings, to and from JSON; the
 * public JsonParser2 methods cast the model and delegate to the two static workers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdTrackInfoJsonParser
  implements JsonParser2
{
  private static void parseAdTrackInfo(AdInfo.AdTrackInfo paramAdTrackInfo, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    paramAdTrackInfo.type = paramJSONObject.optInt(StringDecoder.decode("", ""));
    // The list is always replaced, so an absent key or a non-array value leaves an empty list.
    paramAdTrackInfo.urls = new ArrayList();
    JSONArray localJSONArray = paramJSONObject.optJSONArray(StringDecoder.decode("", ""));
    if (localJSONArray != null)
    {
      int i = 0;
      while (i < localJSONArray.length())
      {
        // Each element is cast to String, so a number or object element throws ClassCastException;
        // a JSON null element arrives as JSONObject.NULL and fails the same cast.
        paramAdTrackInfo.urls.add((String)localJSONArray.opt(i));
        i += 1;
      }
    }
  }
  
  private static JSONObject toJsonAdTrackInfo(AdInfo.AdTrackInfo paramAdTrackInfo, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    // A type of 0 is skipped because parse reads a missing key back as 0; urls is always written.
    if (paramAdTrackInfo.type != 0) {
      com.kwad.sdk.utils.JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTrackInfo.type);
    }
    com.kwad.sdk.utils.JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramAdTrackInfo.urls);
    return localJSONObject;
  }
  
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    parseAdTrackInfo((AdInfo.AdTrackInfo)paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return toJsonAdTrackInfo((AdInfo.AdTrackInfo)paramJsonModel, paramJSONObject);
  }
}
