/*
 * Maps the strValue and valueColor strings of StyleItemInfo to and from JSON. The public
 * JsonParser2 methods cast the model to StyleItemInfo and call static overloads that read or write
 * each string under its own key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.module.style.model.StyleItemInfo;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TextPairInfoJsonParser implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((StyleItemInfo)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((StyleItemInfo)model, json);
   }

   private static void parseFields(StyleItemInfo info, JSONObject json) {
      if(json != null) {
         // optString returns "" for a missing key and "null" for a JSON null; both end up as ""
         // after the check.
         info.strValue = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.strValue)) {
            info.strValue = "";
         }

         info.valueColor = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.valueColor)) {
            info.valueColor = "";
         }

      }
   }

   private static JSONObject toJsonFields(StyleItemInfo info, JSONObject json) {
      // A null json is replaced by a new object; otherwise the caller's object receives the
      // entries and is returned.
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      // Empty or null strings are skipped, so {strValue "5", valueColor ""} produces one entry,
      // and parsing it back gives valueColor "".
      if(info.strValue != null && !info.strValue.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.strValue);
      }

      if(info.valueColor != null && !info.valueColor.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), info.valueColor);
      }

      return output;
   }
}
