/*
 * Maps the single int skipSecond of SplashSkipViewModel to and from JSON; the interface methods
 * cast the model and call static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.local.SplashSkipViewModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashSkipViewModelJsonParser implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((SplashSkipViewModel)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((SplashSkipViewModel)model, json);
   }

   private static void parseFields(SplashSkipViewModel viewModel, JSONObject json) {
      if(json != null) {
         // optInt yields 0 when the key is absent or its value cannot be read as a number.
         viewModel.skipSecond = json.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject toJsonFields(SplashSkipViewModel viewModel, JSONObject json) {
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      // Zero is omitted, which matches the optInt default, so skipSecond 0 survives a round trip
      // as 0, while 5 is written and read back as 5.
      if(viewModel.skipSecond != 0) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), viewModel.skipSecond);
      }

      return output;
   }
}
