/*
 * Copies the key and value strings of KeyValueParam between the model and a JSONObject. The
 * overridden methods cast the JsonModel to KeyValueParam and hand off to static helpers that read
 * each field under its own key from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.keyvalue.KeyValueParam;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class KeyValueParamJsonParser implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((KeyValueParam)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((KeyValueParam)model, json);
   }

   private static void parseFields(KeyValueParam param, JSONObject json) {
      if(json != null) {
         // An explicit JSON null reaches optString as the string "null", so it is reset to "", the
         // same result as a missing key.
         param.key = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(param.key)) {
            param.key = "";
         }

         param.value = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(param.value)) {
            param.value = "";
         }

      }
   }

   private static JSONObject toJsonFields(KeyValueParam param, JSONObject json) {
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      // Null or empty strings are left out, so writing {key "", value "x"} emits only the value,
      // and parsing that back again yields key "".
      if(param.key != null && !param.key.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), param.key);
      }

      if(param.value != null && !param.value.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), param.value);
      }

      return output;
   }
}
