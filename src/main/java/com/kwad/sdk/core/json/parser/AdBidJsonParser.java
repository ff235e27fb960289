/*
 * Maps an AdBid to and from a JSONObject: parseJson reads five fields, and toJson writes them
 * back, leaving out any field that is zero or empty. The public overrides cast the generic
 * JsonModel and hand off to private static helpers, so the model passed in must be an AdBid or the
 * cast throws ClassCastException. Each key is produced by StringDecoder.decode at the point where
 * it is used.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.adbit.AdBid;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdBidJsonParser implements JsonParser2
{

  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    parseJson((AdBid) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return toJson((AdBid) model, json);
  }

  private static void parseJson(AdBid object, JSONObject json)
  {
    // A null source returns early, so every field of the model keeps its current value.
    if (json == null) {
      return;
    }
    object.creativeId = json.optLong(StringDecoder.decode("", ""));
    object.ecpm = json.optLong(StringDecoder.decode("", ""));
    // bidEcpm is an int, unlike the two long fields above, so it is read with optInt rather than
    // optLong.
    object.bidEcpm = json.optInt(StringDecoder.decode("", ""));
    object.winNoticeUrl = json.optString(StringDecoder.decode("", ""));
    // optString renders a JSON null as the text null, so that text is turned into an empty string
    // here; a real string value of null is cleared the same way.
    if (JSONObject.NULL.toString().equals(object.winNoticeUrl))
      object.winNoticeUrl = "";
    object.materialId = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(object.materialId))
      object.materialId = "";
  }

  private static JSONObject toJson(AdBid object, JSONObject json)
  {
    if (json == null) {
      json = new JSONObject();
    }
    // Zero and empty values are left out, and this loses nothing because parseJson reads a missing
    // key back as 0 or empty: an ecpm of 0 is not written and reads back as 0.
    if (object.creativeId != 0L) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.creativeId);
    }
    if (object.ecpm != 0L) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.ecpm);
    }
    if (object.bidEcpm != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.bidEcpm);
    }
    if ((object.winNoticeUrl != null) && (!object.winNoticeUrl.equals("")))
    {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.winNoticeUrl);
    }
    if ((object.materialId != null) && (!object.materialId.equals("")))
    {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), object.materialId);
    }
          return json;
  }
}
