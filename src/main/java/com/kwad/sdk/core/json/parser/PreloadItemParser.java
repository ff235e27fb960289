/*
 * Converts a SplashPreloadManager.PreLoadItem to and from a JSONObject. parseJson and toJson cast
 * the generic JsonModel and hand off to the private readFields and writeFields, which use keys
 * returned by StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.SplashPreloadManager;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PreloadItemParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      // The cast requires a PreLoadItem, so passing any other JsonModel throws ClassCastException.
      readFields((SplashPreloadManager.PreLoadItem)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return writeFields((SplashPreloadManager.PreLoadItem)model, json);
   }

   private static void readFields(SplashPreloadManager.PreLoadItem item, JSONObject json) {
      if (json != null) {
         item.cacheTime = json.optLong(StringDecoder.decode("", ""));
         item.expiredTime = json.optLong(StringDecoder.decode("", ""));
         item.preloadId = json.optString(StringDecoder.decode("", ""));
         // optString turns a JSON null into the text "null", so this check maps it to an empty
         // string, which writeFields then omits.
         if (JSONObject.NULL.toString().equals(item.preloadId)) {
            item.preloadId = "";
         }

      }
   }

   private static JSONObject writeFields(SplashPreloadManager.PreLoadItem item, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      // Zero means unset and is left out; reading the missing key back with optLong gives zero
      // again, so the value survives a round trip.
      if (item.cacheTime != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), item.cacheTime);
      }

      if (item.expiredTime != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), item.expiredTime);
      }

      if (item.preloadId != null && !item.preloadId.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), item.preloadId);
      }

      return result;
   }
}
