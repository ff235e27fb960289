/*
 * Maps a RewardCounter's primaryCount and secondaryCount to and from JSON, with parseJson and
 * toJson casting the model and delegating to fillFields and writeFields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.model.RewardCounter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardCountJsonHolder implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      fillFields((RewardCounter)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return writeFields((RewardCounter)jsonModel, jsonObject);
   }

   private static void fillFields(RewardCounter rewardCounter, JSONObject jsonObject) {
      if (jsonObject != null) {
         // When its key is missing or non-numeric, primaryCount falls back to a number parsed from
         // a string returned by StringDecoder.decode. new Integer throws NumberFormatException if
         // that text is not an integer.
         rewardCounter.primaryCount = jsonObject.optInt(StringDecoder.decode("", ""), (new Integer(StringDecoder.decode("", ""))).intValue());
         rewardCounter.secondaryCount = jsonObject.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject writeFields(RewardCounter rewardCounter, JSONObject jsonObject) {
      JSONObject jsonObject1 = jsonObject;
      if (jsonObject == null) {
         jsonObject1 = new JSONObject();
      }

      // primaryCount is written even when 0, because a missing key would read back as the
      // fallback. secondaryCount reads back as 0 when absent, so its zero is skipped.
      JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), rewardCounter.primaryCount);
      if (rewardCounter.secondaryCount != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), rewardCounter.secondaryCount);
      }

      return jsonObject1;
   }
}
