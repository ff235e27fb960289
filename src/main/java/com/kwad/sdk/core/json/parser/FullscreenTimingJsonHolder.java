/*
 * Maps a FullscreenTiming to and from a JSONObject under the JsonParser2 contract. parseJson and
 * toJson cast the generic model and delegate to fillFields and writeFields, which read and write a
 * long time and an int count. Zero values are left out when writing, and nothing is lost by that
 * because the reader turns a missing key back into 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.fullscreen.model.FullscreenTiming;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FullscreenTimingJsonHolder implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      // Throws ClassCastException if handed any other JsonModel type.
      fillFields((FullscreenTiming)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return writeFields((FullscreenTiming)jsonModel, jsonObject);
   }

   private static void fillFields(FullscreenTiming fullscreenTiming, JSONObject jsonObject) {
      if (jsonObject != null) {
         fullscreenTiming.time = jsonObject.optLong(StringDecoder.decode("", ""));
         fullscreenTiming.count = jsonObject.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject writeFields(FullscreenTiming fullscreenTiming, JSONObject jsonObject) {
      JSONObject jsonObject1 = jsonObject;
      // When no target is given a fresh object is built; otherwise the caller's object is filled
      // in place and returned.
      if (jsonObject == null) {
         jsonObject1 = new JSONObject();
      }

      if (fullscreenTiming.time != 0L) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), fullscreenTiming.time);
      }

      if (fullscreenTiming.count != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), fullscreenTiming.count);
      }

      return jsonObject1;
   }
}
