/*
 * Reads and writes WebViewStatusResult, two ints and an error message, as JSON. The overrides cast
 * the generic model and hand off to static helpers; parsing overwrites all three fields, while
 * serialising writes only non-default ones.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.handler.status.WebViewStatusResult;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStatusJsonParser2 implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((WebViewStatusResult)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((WebViewStatusResult)model, json);
   }

   private static void parseFields(WebViewStatusResult result, JSONObject json) {
      if(json != null) {
         // optInt returns 0 when a key is absent or not numeric, so an object with no status or
         // errorCode gives 0 for both.
         result.status = json.optInt(StringDecoder.decode("", ""));
         result.errorCode = json.optInt(StringDecoder.decode("", ""));
         // A JSON null reaches optString as "null" and is turned into "", the same value an absent
         // key yields.
         result.errorMsg = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(result.errorMsg)) {
            result.errorMsg = "";
         }

      }
   }

   private static JSONObject toJsonFields(WebViewStatusResult result, JSONObject json) {
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      // Only non-zero ints and non-empty messages are written: status 1 with errorCode 0 and
      // errorMsg "" gives a single entry, and parsing it back restores the zeros and "".
      if(result.status != 0) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), result.status);
      }

      if(result.errorCode != 0) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), result.errorCode);
      }

      if(result.errorMsg != null && !result.errorMsg.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), result.errorMsg);
      }

      return output;
   }
}
