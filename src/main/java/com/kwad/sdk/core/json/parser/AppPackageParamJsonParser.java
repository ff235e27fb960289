/*
 * Maps the packageName field of AppPackageParam to and from JSON. The public JsonParser2 methods
 * cast the generic JsonModel, so any other model type fails with ClassCastException, and then
 * delegate to private static overloads.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.apppackage.AppPackageParam;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppPackageParamJsonParser implements JsonParser2 {
   @Override
   public final void parseFields(JsonModel model, JSONObject json) {
      parseFields((AppPackageParam)model, json);
   }

   @Override
   public final JSONObject toJsonFields(JsonModel model, JSONObject json) {
      return toJsonFields((AppPackageParam)model, json);
   }

   private static void parseFields(AppPackageParam param, JSONObject json) {
      if(json != null) {
         // optString gives "" for an absent key and the text "null" for a JSON null, so the check
         // below turns both into "".
         param.packageName = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(param.packageName)) {
            param.packageName = "";
         }

      }
   }

   private static JSONObject toJsonFields(AppPackageParam param, JSONObject json) {
      // When json is null a fresh object is created; otherwise the field is added to the caller's
      // object, which is also returned.
      JSONObject output = json;
      if(json == null) {
         output = new JSONObject();
      }

      if(param.packageName != null && !param.packageName.equals("")) {
         JsonHelper.putValue(output, StringDecoder.decode("", ""), param.packageName);
      }

      return output;
   }
}
