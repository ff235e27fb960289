/*
 * Maps the duration (long) and count (int) of RewardExtra to JSON and back, in the same shape as
 * RewardData, with keys from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.extra.RewardExtra;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardExtraParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      readFields((RewardExtra)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return writeFields((RewardExtra)model, json);
   }

   private static void readFields(RewardExtra extra, JSONObject json) {
      if (json != null) {
         // Missing or non-numeric values read as 0.
         extra.duration = json.optLong(StringDecoder.decode("", ""));
         extra.count = json.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject writeFields(RewardExtra extra, JSONObject json) {
      // Writes into the supplied object when it is non-null and into a new one otherwise, and
      // returns whichever object was written to.
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      if (extra.duration != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), extra.duration);
      }

      // A zero count is skipped, so when both fields are zero the JSONObject comes back unchanged
      // or empty.
      if (extra.count != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), extra.count);
      }

      return result;
   }
}
