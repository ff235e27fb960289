/*
 * Serializes the seven int and long fields of RewardCheckMonitorInfo to a flat JSON object and
 * back, using keys supplied by StringDecoder.decode. readFields sets every field and uses zero for
 * keys that are absent. writeFields writes a field only when its value is non-zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.check.RewardCheckMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardCheckMonitorInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      readFields((RewardCheckMonitorInfo)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return writeFields((RewardCheckMonitorInfo)model, json);
   }

   private static void readFields(RewardCheckMonitorInfo info, JSONObject json) {
      if (json != null) {
         // optInt and optLong also accept numeric strings and truncate decimals, so both "3" and
         // 3.7 read as 3.
         info.checkType = json.optInt(StringDecoder.decode("", ""));
         info.requestStatus = json.optInt(StringDecoder.decode("", ""));
         info.code = json.optInt(StringDecoder.decode("", ""));
         info.creativeId = json.optLong(StringDecoder.decode("", ""));
         info.dataLoadInterval = json.optLong(StringDecoder.decode("", ""));
         info.posId = json.optLong(StringDecoder.decode("", ""));
         info.enviType = json.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject writeFields(RewardCheckMonitorInfo info, JSONObject json) {
      // If the caller passes an object, it is filled in place and returned; a null argument gets a
      // new JSONObject.
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      // Zero means unset, so a field holding 0 is omitted. Reading the missing key later restores
      // 0, so values survive round trips but explicit zeros are never written.
      if (info.checkType != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.checkType);
      }

      if (info.requestStatus != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.requestStatus);
      }

      if (info.code != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.code);
      }

      if (info.creativeId != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.creativeId);
      }

      if (info.dataLoadInterval != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.dataLoadInterval);
      }

      if (info.posId != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.posId);
      }

      if (info.enviType != 0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.enviType);
      }

      return result;
   }
}
