/*
 * Converts an HttpResponse to and from JSON: a status code, three strings for content encoding,
 * content type and body, and a nested HttpResponseExtra. The nested object is handled by its own
 * parseJson and by JsonUtils.putJsonModel. parseJson and toJson cast the model and delegate to
 * fillFields and writeFields. Writing skips a zero status and null or empty strings, matching the
 * reader, which yields 0 and "" for missing keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.resource.model.HttpResponse;
import com.kwad.sdk.core.webview.resource.model.HttpResponseExtra;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpResponseJsonHolder implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      fillFields((HttpResponse)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return writeFields((HttpResponse)jsonModel, jsonObject);
   }

   private static void fillFields(HttpResponse httpResponse, JSONObject jsonObject) {
      if (jsonObject != null) {
         httpResponse.status = jsonObject.optInt(StringDecoder.decode("", ""));
         // optString yields "" for a missing key, so after the check below this field is never
         // null.
         httpResponse.contentEncoding = jsonObject.optString(StringDecoder.decode("", ""));
         // a JSON null comes back as the text "null"
         if (JSONObject.NULL.toString().equals(httpResponse.contentEncoding)) {
            httpResponse.contentEncoding = "";
         }

         httpResponse.contentType = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(httpResponse.contentType)) {
            httpResponse.contentType = "";
         }

         httpResponse.content = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(httpResponse.content)) {
            httpResponse.content = "";
         }

         // A new HttpResponseExtra replaces any previous one on every parse. optJSONObject hands
         // it null when the key is missing or holds a non-object.
         httpResponse.extra = new HttpResponseExtra();
         httpResponse.extra.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
      }
   }

   private static JSONObject writeFields(HttpResponse httpResponse, JSONObject jsonObject) {
      JSONObject jsonObject1 = jsonObject;
      // A null target means a new object is built; a given one is modified and returned.
      if (jsonObject == null) {
         jsonObject1 = new JSONObject();
      }

      if (httpResponse.status != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), httpResponse.status);
      }

      String value = httpResponse.contentEncoding;
      // Null and "" are both treated as absent, so a field that the reader's JSON-null rule
      // cleared to "" is not written back.
      if (value != null && !value.equals("")) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), httpResponse.contentEncoding);
      }

      value = httpResponse.contentType;
      if (value != null && !value.equals("")) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), httpResponse.contentType);
      }

      value = httpResponse.content;
      if (value != null && !value.equals("")) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), httpResponse.content);
      }

      JsonUtils.putJsonModel(jsonObject1, StringDecoder.decode("", ""), httpResponse.extra);
      return jsonObject1;
   }
}
