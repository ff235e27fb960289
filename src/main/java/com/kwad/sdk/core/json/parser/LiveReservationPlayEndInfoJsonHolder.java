/*
 * Reads and writes the two button titles of a LiveReservationPlayEndInfo as JSON, with parseJson
 * and toJson casting the model and delegating to fillFields and writeFields. Unlike the other
 * holders, the reader supplies its own fallback text for each missing key. The writer puts both
 * titles every time instead of skipping empty ones.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LiveReservationPlayEndInfoJsonHolder implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      fillFields((LiveReservationPlayEndInfo)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return writeFields((LiveReservationPlayEndInfo)jsonModel, jsonObject);
   }

   private static void fillFields(LiveReservationPlayEndInfo liveReservationPlayEndInfo, JSONObject jsonObject) {
      if (jsonObject != null) {
         // The second optString argument is the fallback, used only when the key is absent.
         liveReservationPlayEndInfo.detailBtnTitle = jsonObject.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
         liveReservationPlayEndInfo.reservationBtnTitle = jsonObject.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
      }
   }

   private static JSONObject writeFields(LiveReservationPlayEndInfo liveReservationPlayEndInfo, JSONObject jsonObject) {
      JSONObject jsonObject1 = jsonObject;
      // A null target is replaced by a new object; otherwise the given one is filled and returned.
      if (jsonObject == null) {
         jsonObject1 = new JSONObject();
      }

      JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), liveReservationPlayEndInfo.detailBtnTitle);
      JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), liveReservationPlayEndInfo.reservationBtnTitle);
      return jsonObject1;
   }
}
