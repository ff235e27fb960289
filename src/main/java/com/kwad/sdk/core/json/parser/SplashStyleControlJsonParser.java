/*
 * Maps the three boolean flags of StatusInfo.SplashStyleControl to and from JSON. The overrides
 * cast the model and delegate to static helpers that read and write each flag under its own key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashStyleControlJsonParser implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((StatusInfo.SplashStyleControl)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((StatusInfo.SplashStyleControl)model, json);
   }

   private static void parseFields(StatusInfo.SplashStyleControl control, JSONObject json) {
      if(json != null) {
         // optBoolean returns false when the key is missing or its value is not a boolean, so each
         // flag defaults to false.
         control.disableShake = json.optBoolean(StringDecoder.decode("", ""));
         control.disableRotate = json.optBoolean(StringDecoder.decode("", ""));
         control.disableSlide = json.optBoolean(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject toJsonFields(StatusInfo.SplashStyleControl control, JSONObject json) {
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      // Only true flags are written: with disableShake true and the other two false, the output
      // gains a single key, and parsing it back restores the two false flags through the
      // optBoolean default.
      if(control.disableShake) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), control.disableShake);
      }

      if(control.disableRotate) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), control.disableRotate);
      }

      if(control.disableSlide) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), control.disableSlide);
      }

      return output;
   }
}
