/*
 * Converts a WebViewJsonModel to and from JSON: an int code, a text string and a nested
 * ElementBounds that parses and serialises itself. parseJson and toJson cast the model and
 * delegate to fillFields and writeFields. A zero code and null or empty text are omitted on write,
 * matching the 0 and "" the reader yields for missing keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.bridge.model.WebViewJsonModel;
import com.kwad.sdk.core.webview.bridge.model.ElementBounds;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewResponseJsonHolder implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      fillFields((WebViewJsonModel)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return writeFields((WebViewJsonModel)jsonModel, jsonObject);
   }

   private static void fillFields(WebViewJsonModel webViewJsonModel, JSONObject jsonObject) {
      if (jsonObject != null) {
         webViewJsonModel.code = jsonObject.optInt(StringDecoder.decode("", ""));
         webViewJsonModel.text = jsonObject.optString(StringDecoder.decode("", ""));
         // a JSON null comes back as the text "null"
         if (JSONObject.NULL.toString().equals(webViewJsonModel.text)) {
            webViewJsonModel.text = "";
         }

         // bounds is replaced by a new ElementBounds on every parse. It receives null from
         // optJSONObject when the key is missing or not an object.
         webViewJsonModel.bounds = new ElementBounds();
         webViewJsonModel.bounds.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
      }
   }

   private static JSONObject writeFields(WebViewJsonModel webViewJsonModel, JSONObject jsonObject) {
      JSONObject jsonObject1 = jsonObject;
      // Only a null target leads to a new object.
      if (jsonObject == null) {
         jsonObject1 = new JSONObject();
      }

      if (webViewJsonModel.code != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), webViewJsonModel.code);
      }

      String value = webViewJsonModel.text;
      // Null and "" both count as no text.
      if (value != null && !value.equals("")) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), webViewJsonModel.text);
      }

      JsonUtils.putJsonModel(jsonObject1, StringDecoder.decode("", ""), webViewJsonModel.bounds);
      return jsonObject1;
   }
}
