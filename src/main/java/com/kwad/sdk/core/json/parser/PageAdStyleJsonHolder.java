/*
 * Converts a PageAdStyle's two ints, adStyle and subStyle, to and from JSON through the
 * JsonParser2 pair parseJson and toJson, which cast the model and delegate to fillFields and
 * writeFields. A missing or non-numeric key reads as 0, and 0 is never written, so zero and absent
 * mean the same thing.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.page.model.PageAdStyle;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PageAdStyleJsonHolder implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      fillFields((PageAdStyle)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return writeFields((PageAdStyle)jsonModel, jsonObject);
   }

   private static void fillFields(PageAdStyle pageAdStyle, JSONObject jsonObject) {
      // A null source leaves both fields unchanged rather than resetting them.
      if (jsonObject != null) {
         pageAdStyle.adStyle = jsonObject.optInt(StringDecoder.decode("", ""));
         pageAdStyle.subStyle = jsonObject.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject writeFields(PageAdStyle pageAdStyle, JSONObject jsonObject) {
      JSONObject jsonObject1 = jsonObject;
      if (jsonObject == null) {
         jsonObject1 = new JSONObject();
      }

      if (pageAdStyle.adStyle != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), pageAdStyle.adStyle);
      }

      if (pageAdStyle.subStyle != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), pageAdStyle.subStyle);
      }

      return jsonObject1;
   }
}
