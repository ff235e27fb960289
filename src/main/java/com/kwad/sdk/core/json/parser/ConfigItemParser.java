/*
 * Copies the two string fields of a PolicyConfigItem.ConfigItemValue between the model and a
 * JSONObject in both directions. parse fills the fields from the object, and toJson writes the
 * non-empty ones into the given object or a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.config.item.PolicyConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ConfigItemParser implements JsonParser2 {
   @Override
   public final void parse(JsonModel jsonModel, JSONObject json) {
      // The cast throws ClassCastException for any other JsonModel, and toJson casts the same way.
      parseFields((PolicyConfigItem.ConfigItemValue) jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
      return toJsonFields((PolicyConfigItem.ConfigItemValue) jsonModel, json);
   }

   private static void parseFields(PolicyConfigItem.ConfigItemValue configItemValue, JSONObject json) {
      if (json == null) {
         return;
      }
      configItemValue.primaryValue = json.optString(StringDecoder.decode("", ""));
      // When optString returns the text "null" for a JSON null, this check turns it into "". A
      // real value spelled "null" is cleared the same way.
      if (JSONObject.NULL.toString().equals(configItemValue.primaryValue)) {
         configItemValue.primaryValue = "";
      }

      configItemValue.secondaryValue = json.optString(StringDecoder.decode("", ""));
      if (JSONObject.NULL.toString().equals(configItemValue.secondaryValue)) {
         configItemValue.secondaryValue = "";
      }
   }

   private static JSONObject toJsonFields(PolicyConfigItem.ConfigItemValue configItemValue, JSONObject json) {
      if (json == null) {
         json = new JSONObject();
      }
      // Null or empty values are skipped, so a field read as "" from a missing key stays absent on
      // output.
      if (configItemValue.primaryValue != null && !configItemValue.primaryValue.equals("")) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), configItemValue.primaryValue);
      }
      if (configItemValue.secondaryValue != null && !configItemValue.secondaryValue.equals("")) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), configItemValue.secondaryValue);
      }
      return json;
   }
}
