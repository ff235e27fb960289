/*
 * Maps RangerInfo to and from JSON as an int type plus an array of KeyValuePair objects. Each pair
 * is filled by KeyValuePair.parseJson from its array element.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.info.model.KeyValuePair;
import com.kwad.sdk.ranger.info.model.RangerInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      readFields((RangerInfo)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return writeFields((RangerInfo)model, json);
   }

   private static void readFields(RangerInfo info, JSONObject json) {
      if (json != null) {
         info.type = json.optInt(StringDecoder.decode("", ""));
         // pairs is reset to a new list on every read, so a missing array gives an empty list
         // instead of keeping old entries.
         info.pairs = new ArrayList();
         JSONArray pairArray = json.optJSONArray(StringDecoder.decode("", ""));
         if (pairArray != null) {
            for(int i = 0; i < pairArray.length(); ++i) {
               KeyValuePair pair = new KeyValuePair();
               // Elements that are not objects arrive at parseJson as null from optJSONObject.
               pair.parseJson(pairArray.optJSONObject(i));
               info.pairs.add(pair);
            }
         }

      }
   }

   private static JSONObject writeFields(RangerInfo info, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      // A type of 0 is left out, which matches optInt returning 0 when the key is missing on read.
      if (info.type != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.type);
      }

      // pairs is written whether or not it is empty.
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.pairs);
      return result;
   }
}
