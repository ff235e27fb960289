/*
 * Maps a LiveWatchingStatus to and from JSON: an int status, long totalWatchingDuration and
 * liveDuration, int watchingUserCount and likeUserCount, and two display strings that sit beside
 * those counts. parseJson and toJson cast the model and pass it to fillFields and writeFields.
 * Each numeric field defaults to 0 and each string to "" when its key is missing, and the writer
 * omits exactly those defaults. A status that is read and then written back keeps its keys, except
 * those holding zero or empty values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.LiveStatusHandler.LiveWatchingStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LiveWatchingStatusJsonHolder implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
      fillFields((LiveWatchingStatus)jsonModel, jsonObject);
   }

   @Override
   public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
      return writeFields((LiveWatchingStatus)jsonModel, jsonObject);
   }

   private static void fillFields(LiveWatchingStatus liveWatchingStatus, JSONObject jsonObject) {
      if (jsonObject != null) {
         // optInt and optLong return 0 for a missing key or for a value that cannot be read as a
         // number; for example, a status of "abc" becomes 0.
         liveWatchingStatus.status = jsonObject.optInt(StringDecoder.decode("", ""));
         liveWatchingStatus.totalWatchingDuration = jsonObject.optLong(StringDecoder.decode("", ""));
         liveWatchingStatus.watchingUserCount = jsonObject.optInt(StringDecoder.decode("", ""));
         // optString never returns null, so after the check below each display string is either
         // real text or "".
         liveWatchingStatus.displayWatchingUserCount = jsonObject.optString(StringDecoder.decode("", ""));
         // a JSON null comes back as the text "null"
         if (JSONObject.NULL.toString().equals(liveWatchingStatus.displayWatchingUserCount)) {
            liveWatchingStatus.displayWatchingUserCount = "";
         }

         liveWatchingStatus.liveDuration = jsonObject.optLong(StringDecoder.decode("", ""));
         liveWatchingStatus.likeUserCount = jsonObject.optInt(StringDecoder.decode("", ""));
         liveWatchingStatus.displayLikeUserCount = jsonObject.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(liveWatchingStatus.displayLikeUserCount)) {
            liveWatchingStatus.displayLikeUserCount = "";
         }
      }

   }

   private static JSONObject writeFields(LiveWatchingStatus liveWatchingStatus, JSONObject jsonObject) {
      JSONObject jsonObject1 = jsonObject;
      // A fresh object is used only when the caller passed none.
      if (jsonObject == null) {
         jsonObject1 = new JSONObject();
      }

      if (liveWatchingStatus.status != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), liveWatchingStatus.status);
      }

      if (liveWatchingStatus.totalWatchingDuration != 0L) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), liveWatchingStatus.totalWatchingDuration);
      }

      if (liveWatchingStatus.watchingUserCount != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), liveWatchingStatus.watchingUserCount);
      }

      // The local is reused below for the like-count string; both strings are skipped when null or
      // "".
      String displayWatchingUserCount = liveWatchingStatus.displayWatchingUserCount;
      if (displayWatchingUserCount != null && !displayWatchingUserCount.equals("")) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), liveWatchingStatus.displayWatchingUserCount);
      }

      if (liveWatchingStatus.liveDuration != 0L) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), liveWatchingStatus.liveDuration);
      }

      if (liveWatchingStatus.likeUserCount != 0) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), liveWatchingStatus.likeUserCount);
      }

      // Reassigned to the like-count string for the same empty check.
      displayWatchingUserCount = liveWatchingStatus.displayLikeUserCount;
      if (displayWatchingUserCount != null && !displayWatchingUserCount.equals("")) {
         JsonUtils.putValue(jsonObject1, StringDecoder.decode("", ""), liveWatchingStatus.displayLikeUserCount);
      }

      return jsonObject1;
   }
}
