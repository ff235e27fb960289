/*
 * Reads and writes RangerData as JSON. Scalar fields map directly, and three arrays map to lists:
 * string tags, RangerDataItem objects and RangerConfig objects, with each nested object reading
 * its element through its own parseJson. toJson writes the scalars only when they are non-zero but
 * always writes the three lists.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.RangerData;
import com.kwad.sdk.ranger.config.RangerConfig;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerDataParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      readFields((RangerData)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return writeFields((RangerData)model, json);
   }

   private static void readFields(RangerData data, JSONObject json) {
      if (json != null) {
         data.startTime = json.optLong(StringDecoder.decode("", ""));
         // Each list is replaced with a new ArrayList before reading, so an absent array leaves an
         // empty list and earlier contents are dropped.
         data.tags = new ArrayList();
         JSONArray tagArray = json.optJSONArray(StringDecoder.decode("", ""));
         int i;
         if (tagArray != null) {
            for(i = 0; i < tagArray.length(); ++i) {
               // Each element is cast to String, so a number or a JSON null inside the array fails
               // the cast.
               data.tags.add((String)tagArray.opt(i));
            }
         }

         data.items = new ArrayList();
         JSONArray itemArray = json.optJSONArray(StringDecoder.decode("", ""));
         if (itemArray != null) {
            for(i = 0; i < itemArray.length(); ++i) {
               RangerData.RangerDataItem item = new RangerData.RangerDataItem();
               // For an element that is not an object, optJSONObject returns null, and that null
               // is passed to the item's parseJson.
               item.parseJson(itemArray.optJSONObject(i));
               data.items.add(item);
            }
         }

         data.duration = json.optLong(StringDecoder.decode("", ""));
         // If the key is absent, optDouble returns NaN rather than zero, and NaN passes the
         // non-zero test in writeFields.
         data.weight = json.optDouble(StringDecoder.decode("", ""));
         data.configs = new ArrayList();
         JSONArray configArray = json.optJSONArray(StringDecoder.decode("", ""));
         if (configArray != null) {
            for(int j = 0; j < configArray.length(); ++j) {
               RangerConfig config = new RangerConfig();
               config.parseJson(configArray.optJSONObject(j));
               data.configs.add(config);
            }
         }

      }
   }

   private static JSONObject writeFields(RangerData data, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      if (data.startTime != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), data.startTime);
      }

      // Unlike the scalars, the lists are written with no emptiness check, so an empty tags list
      // still reaches putValue.
      JsonUtils.putValue(result, StringDecoder.decode("", ""), data.tags);
      JsonUtils.putValue(result, StringDecoder.decode("", ""), data.items);
      if (data.duration != 0L) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), data.duration);
      }

      if (data.weight != 0.0) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), data.weight);
      }

      JsonUtils.putValue(result, StringDecoder.decode("", ""), data.configs);
      return result;
   }
}
