/*
 * Reads and writes the name and value strings of a RangerNamedItem. The JsonParser2 overrides cast
 * the model and call static overloads; RangerItemListJsonParser's data reaches these fields
 * through each item's parseJson call.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.data.model.RangerNamedItem;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerNamedItemJsonParser implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((RangerNamedItem)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((RangerNamedItem)model, json);
   }

   private static void parseFields(RangerNamedItem item, JSONObject json) {
      if(json != null) {
         // optString returns "" when the key is missing and "null" for a JSON null; the following
         // check maps "null" to "".
         item.name = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(item.name)) {
            item.name = "";
         }

         item.value = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(item.value)) {
            item.value = "";
         }

      }
   }

   private static JSONObject toJsonFields(RangerNamedItem item, JSONObject json) {
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      // Empty and null strings are omitted, so an item with name "a" and value "" serialises to
      // one entry, and parsing it back restores value "".
      if(item.name != null && !item.name.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), item.name);
      }

      if(item.value != null && !item.value.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), item.value);
      }

      return output;
   }
}
