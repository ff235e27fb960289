/*
 * Converts the three string fields of WebRequestHandler.RequestParams (url, method and params) to
 * and from JSON. Reading turns absent keys and JSON nulls into empty strings, and writing leaves
 * out null or empty fields, so an empty string and a missing key mean the same thing.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.request.WebRequestHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewRequestParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      readFields((WebRequestHandler.RequestParams)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return writeFields((WebRequestHandler.RequestParams)model, json);
   }

   private static void readFields(WebRequestHandler.RequestParams request, JSONObject json) {
      if (json != null) {
         request.url = json.optString(StringDecoder.decode("", ""));
         // optString renders a JSON null as the text "null", and comparing with
         // JSONObject.NULL.toString() maps it back to empty. A real string value of "null" is
         // cleared the same way.
         if (JSONObject.NULL.toString().equals(request.url)) {
            request.url = "";
         }

         request.method = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(request.method)) {
            request.method = "";
         }

         // params is kept as a raw string; if the key holds a nested object, optString returns
         // that object's JSON text.
         request.params = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(request.params)) {
            request.params = "";
         }

      }
   }

   private static JSONObject writeFields(WebRequestHandler.RequestParams request, JSONObject json) {
      JSONObject result = json;
      if (json == null) {
         result = new JSONObject();
      }

      // Both null and "" are skipped, so neither one produces a key.
      if (request.url != null && !request.url.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), request.url);
      }

      if (request.method != null && !request.method.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), request.method);
      }

      if (request.params != null && !request.params.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), request.params);
      }

      return result;
   }
}
