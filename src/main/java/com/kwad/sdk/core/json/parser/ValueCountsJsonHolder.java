/*
 * Reads and writes the three int counters of a ValueCounts as JSON; parseJson and toJson cast the
 * generic model and hand it to fillFields and writeFields. Each counter is independent and follows
 * the same rule: a missing or non-numeric key reads as 0, and a 0 is omitted when writing.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.model.ValueCounts;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ValueCountsJsonHolder implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      fillFields((ValueCounts)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return writeFields((ValueCounts)jsonModel, jsonObject);
   }

   private static void fillFields(ValueCounts valueCounts, JSONObject jsonObject) {
      // With a null source no counter is touched, so earlier values stay.
      if (jsonObject != null) {
         valueCounts.firstCount = jsonObject.optInt(StringDecoder.decode("", ""));
         valueCounts.secondCount = jsonObject.optInt(StringDecoder.decode("", ""));
         valueCounts.thirdCount = jsonObject.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject writeFields(ValueCounts valueCounts, JSONObject jsonObject) {
      JSONObject jsonObject1 = jsonObject;
      // A null target makes a new object; a given one gains the keys in place and is returned.
      if (jsonObject == null) {
         jsonObject1 = new JSONObject();
      }

      if (valueCounts.firstCount != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), valueCounts.firstCount);
      }

      if (valueCounts.secondCount != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), valueCounts.secondCount);
      }

      if (valueCounts.thirdCount != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), valueCounts.thirdCount);
      }

      return jsonObject1;
   }
}
