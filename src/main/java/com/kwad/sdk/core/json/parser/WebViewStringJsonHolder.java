/*
 * Maps the single string value of a WebViewString to and from JSON via parseJson and toJson, which
 * cast the model and delegate to fillFields and writeFields. A missing key reads as "" and a JSON
 * null is also turned into "". The writer omits null or empty text, so an empty value and an
 * absent key are treated alike.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewString;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStringJsonHolder implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      fillFields((WebViewString)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return writeFields((WebViewString)jsonModel, jsonObject);
   }

   private static void fillFields(WebViewString webViewString, JSONObject jsonObject) {
      if (jsonObject != null) {
         webViewString.value = jsonObject.optString(StringDecoder.decode("", ""));
         // a JSON null comes back as the text "null"
         if (JSONObject.NULL.toString().equals(webViewString.value)) {
            webViewString.value = "";
         }
      }

   }

   private static JSONObject writeFields(WebViewString webViewString, JSONObject jsonObject) {
      JSONObject jsonObject1 = jsonObject;
      // A new object is made only when the caller passes null; otherwise that object is filled and
      // returned.
      if (jsonObject == null) {
         jsonObject1 = new JSONObject();
      }

      String value = webViewString.value;
      if (value != null && !value.equals("")) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), webViewString.value);
      }

      return jsonObject1;
   }
}
