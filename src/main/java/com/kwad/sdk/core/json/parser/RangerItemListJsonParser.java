/*
 * Converts RangerItemList to and from JSON by walking an array whose elements are each parsed by a
 * new RangerNamedItem. The public methods cast the generic model and call the static overloads,
 * which share no state.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.data.model.RangerItemList;
import com.kwad.sdk.ranger.data.model.RangerNamedItem;
import com.kwad.sdk.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerItemListJsonParser implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((RangerItemList)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((RangerItemList)model, json);
   }

   private static void parseFields(RangerItemList list, JSONObject json) {
      if(json != null) {
         // The list is replaced before the array is looked up, so with a non-null json a missing
         // or non-array entry still leaves an empty list, not the old contents.
         list.value = new ArrayList();
         JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
         if(array != null) {
            for(int i = 0; i < array.length(); ++i) {
               RangerNamedItem item = new RangerNamedItem();
               // optJSONObject returns null for an element that is not an object, yet an item is
               // still added, so three array elements always give three items.
               item.parseJson(array.optJSONObject(i));
               list.value.add(item);
            }

         }
      }
   }

   private static JSONObject toJsonFields(RangerItemList list, JSONObject json) {
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      // Unlike the string fields in sibling parsers, the list is written with no null or empty
      // check.
      JsonHelper.putValue(output, StringDecoder.decode("", ""), list.value);
      return output;
   }
}
