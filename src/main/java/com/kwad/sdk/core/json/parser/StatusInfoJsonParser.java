/*
 * Converts StatusInfo to and from JSON: two ints, two nested models and a list of
 * AdRequestItemInfo. The overrides cast the model and delegate to static overloads; nested objects
 * and list items are parsed by their own parseJson and written through JsonHelper.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.AdRequestItemInfo;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StatusInfoJsonParser implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((StatusInfo)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((StatusInfo)model, json);
   }

   private static void parseFields(StatusInfo info, JSONObject json) {
      if(json != null) {
         // optInt gives 0 for a missing or non-numeric value, for kaiping as well.
         info.alwaysRequest = json.optInt(StringDecoder.decode("", ""));
         info.kaiping = json.optInt(StringDecoder.decode("", ""));
         // Both nested models are recreated on every parse and filled from sub-objects that
         // optJSONObject returns as null when absent.
         info.splashAdInfo = new StatusInfo.SplashAdInfo();
         info.splashAdInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
         info.nativeRequestInfo = new StatusInfo.NativeAdRequestInfo();
         info.nativeRequestInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
         // config becomes a new list even when the array is missing, so the old entries are
         // dropped; non-object elements still add an item, so list size equals array length.
         info.config = new ArrayList();
         JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
         if(array != null) {
            for(int i = 0; i < array.length(); ++i) {
               AdRequestItemInfo item = new AdRequestItemInfo();
               item.parseJson(array.optJSONObject(i));
               info.config.add(item);
            }

         }
      }
   }

   private static JSONObject toJsonFields(StatusInfo info, JSONObject json) {
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      // Zero ints are omitted, which the optInt default turns back into 0 on the next parse.
      if(info.alwaysRequest != 0) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.alwaysRequest);
      }

      if(info.kaiping != 0) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.kaiping);
      }

      // The nested models and the config list are written on every call, with no empty or null
      // checks here.
      JsonHelper.putModel(output, StringDecoder.decode("", ""), info.splashAdInfo);
      JsonHelper.putModel(output, StringDecoder.decode("", ""), info.nativeRequestInfo);
      JsonHelper.putValue(output, StringDecoder.decode("", ""), info.config);
      return output;
   }
}
