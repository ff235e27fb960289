/*
 * Reads and writes AdMatrixInfo.SplashSlideInfo: two strings, two ints and a nested DownloadTexts
 * model. The public methods cast the generic model and delegate to static overloads; the nested
 * model is handled by its own parseJson on read and by JsonHelper.putModel on write.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashSlideInfoJsonParser implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((AdMatrixInfo.SplashSlideInfo)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((AdMatrixInfo.SplashSlideInfo)model, json);
   }

   private static void parseFields(AdMatrixInfo.SplashSlideInfo info, JSONObject json) {
      if(json != null) {
         // A JSON null comes back from optString as "null", so it is cleared to ""; an absent key
         // already gives "".
         info.title = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.title)) {
            info.title = "";
         }

         info.subtitle = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.subtitle)) {
            info.subtitle = "";
         }

         // style and convertDistance default to 0 when their keys are missing or not numeric.
         info.style = json.optInt(StringDecoder.decode("", ""));
         info.convertDistance = json.optInt(StringDecoder.decode("", ""));
         // downloadTexts is replaced with a new object on every parse and filled from the nested
         // object under its key, which optJSONObject returns as null when absent.
         info.downloadTexts = new AdMatrixInfo.DownloadTexts();
         info.downloadTexts.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
      }
   }

   private static JSONObject toJsonFields(AdMatrixInfo.SplashSlideInfo info, JSONObject json) {
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      // Strings are written only when non-empty and ints only when non-zero, so those defaults are
      // restored as "" and 0 on the next parse.
      if(info.title != null && !info.title.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.title);
      }

      if(info.subtitle != null && !info.subtitle.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.subtitle);
      }

      if(info.style != 0) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.style);
      }

      if(info.convertDistance != 0) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.convertDistance);
      }

      // The nested model goes through putModel with no null check here, unlike the scalar fields
      // above.
      JsonHelper.putModel(output, StringDecoder.decode("", ""), info.downloadTexts);
      return output;
   }
}
