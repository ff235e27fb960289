/*
 * Reads and writes the three IpInfo lists of an HttpDnsInfo. Parsing builds each list from a JSON
 * array and hands every element to IpInfo.parseJson. Writing passes each whole list to
 * JsonUtils.putValue under a key from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.HttpDnsInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpDnsInfoParser implements JsonParser2 {
   @Override
   public final void parse(JsonModel jsonModel, JSONObject json) {
      parseFields((HttpDnsInfo) jsonModel, json);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel,JSONObject json) {
      return toJsonFields((HttpDnsInfo) jsonModel, json);
   }

   private static void parseFields(HttpDnsInfo httpDnsInfo, JSONObject json) {
      // A null object returns before any list is touched, so the lists already on the model are
      // kept.
      if (json == null) {
         return;
      }
      // The list is replaced before reading, so an absent or non-array key gives an empty list
      // rather than null or the old contents.
      httpDnsInfo.recommendList = new ArrayList();
      JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
      HttpDnsInfo.IpInfo ipInfo;
      JSONObject itemJson;
      if (array != null) {
         for (int i = 0; i < array.length(); i++) {
            ipInfo = new HttpDnsInfo.IpInfo();
            // optJSONObject returns null for an element that is not an object. That null is still
            // passed to parseJson and the IpInfo is still added, so each list has exactly as many
            // entries as its array.
            itemJson = array.optJSONObject(i);
            ipInfo.parseJson(itemJson);
            httpDnsInfo.recommendList.add(ipInfo);
         }
      }

      httpDnsInfo.backUpList = new ArrayList();
      array = json.optJSONArray(StringDecoder.decode("", ""));
      if (array != null) {
         for (int j = 0; j < array.length(); j++) {
            ipInfo = new HttpDnsInfo.IpInfo();
            itemJson = array.optJSONObject(j);
            ipInfo.parseJson(itemJson);
            httpDnsInfo.backUpList.add(ipInfo);
         }
      }

      httpDnsInfo.otherList = new ArrayList();
      array = json.optJSONArray(StringDecoder.decode("", ""));
      if (array != null) {
         for (int j = 0; j < array.length(); j++) {
            ipInfo = new HttpDnsInfo.IpInfo();
            itemJson = array.optJSONObject(j);
            ipInfo.parseJson(itemJson);
            httpDnsInfo.otherList.add(ipInfo);
         }
      }

   }

   private static JSONObject toJsonFields(HttpDnsInfo httpDnsInfo,JSONObject json) {
      if (json == null) {
         json = new JSONObject();
      }
      // Lists go to putValue with no null or emptiness check, so all three keys are offered on
      // every call.
      JsonUtils.putValue(json, StringDecoder.decode("", ""), httpDnsInfo.recommendList);
      JsonUtils.putValue(json, StringDecoder.decode("", ""), httpDnsInfo.backUpList);
      JsonUtils.putValue(json, StringDecoder.decode("", ""), httpDnsInfo.otherList);
      return json;
   }
}
