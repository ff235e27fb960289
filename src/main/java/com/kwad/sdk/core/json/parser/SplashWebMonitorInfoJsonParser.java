/*
 * Reads and writes SplashWebMonitorInfo, three strings plus two ints and a long, between the model
 * and a JSONObject. The JsonParser2 methods cast the generic model and call static overloads;
 * reading overwrites every field, while writing adds only non-default ones to the caller's object
 * or a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.monitor.SplashWebMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashWebMonitorInfoJsonParser implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((SplashWebMonitorInfo)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((SplashWebMonitorInfo)model, json);
   }

   private static void parseFields(SplashWebMonitorInfo info, JSONObject json) {
      if(json != null) {
         // optString maps a JSON null to the text "null", which is replaced by "" here and for url
         // and sceneId below.
         info.event = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.event)) {
            info.event = "";
         }

         info.status = json.optInt(StringDecoder.decode("", ""));
         info.url = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.url)) {
            info.url = "";
         }

         info.sceneId = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.sceneId)) {
            info.sceneId = "";
         }

         // durationMs uses optLong, so a value too large for an int, such as 5000000000, is kept;
         // a missing key gives 0.
         info.durationMs = json.optLong(StringDecoder.decode("", ""));
         info.timeType = json.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject toJsonFields(SplashWebMonitorInfo info, JSONObject json) {
      // If json is null a new object is made; otherwise entries are added to the one passed in and
      // that same object is returned.
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      if(info.event != null && !info.event.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.event);
      }

      if(info.status != 0) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.status);
      }

      if(info.url != null && !info.url.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.url);
      }

      if(info.sceneId != null && !info.sceneId.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.sceneId);
      }

      // Numbers equal to zero are skipped, as are null or empty strings, so a record with only
      // event and durationMs 120 set yields exactly two entries.
      if(info.durationMs != 0L) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.durationMs);
      }

      if(info.timeType != 0) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.timeType);
      }

      return output;
   }
}
