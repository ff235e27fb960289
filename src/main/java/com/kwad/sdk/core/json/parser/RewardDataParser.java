/*
 * Converts the long duration and int count of RewardData to and from JSON. Absent keys read as
 * zero, and only non-zero values are written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.data.RewardData;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardDataParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      readFields((RewardData)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return writeFields((RewardData)model, json);
   }

   private static void readFields(RewardData data, JSONObject json) {
      if (json != null) {
         // A null json leaves both fields as they were.
         data.duration = json.optLong(StringDecoder.decode("", ""));
         data.count = json.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject writeFields(RewardData data, JSONObject json) {
      // The given object is changed and returned, so toJson can add these keys to an existing
      // JSONObject.
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      // For example, a duration of 0 with a count of 5 produces an object that holds only the
      // count key.
      if (data.duration != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), data.duration);
      }

      if (data.count != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), data.count);
      }

      return result;
   }
}
