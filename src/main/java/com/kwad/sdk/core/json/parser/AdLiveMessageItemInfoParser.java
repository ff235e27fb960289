/*
 * Reads and writes the two text fields of a live message item, userName and content, under decoded
 * keys. Both directions treat null and empty as one state: reading turns a missing or JSON-null
 * value into an empty string, and writing leaves out any field that is null or empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardRegisterLiveMessageListener;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdLiveMessageItemInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        readFromJson((WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeToJson((WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo) object, json);
    }

    private static void readFromJson(WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo adLiveMessageItemInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adLiveMessageItemInfo.userName = json.optString(StringDecoder.decode("", ""));
        // A JSON null comes back from optString as the text "null", so a real user name spelled
        // "null" is cleared here as well.
        if (JSONObject.NULL.toString().equals(adLiveMessageItemInfo.userName)) {
            adLiveMessageItemInfo.userName = "";
        }
        adLiveMessageItemInfo.content = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLiveMessageItemInfo.content)) {
            adLiveMessageItemInfo.content = "";
        }
    }

    private static JSONObject writeToJson(WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo adLiveMessageItemInfo, JSONObject json) {
        // A null target gets a fresh object; a supplied one is filled in place and returned.
        if (json == null) {
            json = new JSONObject();
        }
        String userName = adLiveMessageItemInfo.userName;
        // An omitted name reads back as the empty string through optString, so skipping it loses
        // nothing on a round trip.
        if (!(userName == null || userName.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLiveMessageItemInfo.userName);
        }
        String content = adLiveMessageItemInfo.content;
        if (!(content == null || content.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLiveMessageItemInfo.content);
        }
        return json;
    }
}
