/*
 * Copies a live shop item's status, title, URL and price between the model and a JSONObject, using
 * the JsonParser2 cast-and-delegate pattern. The reader maps absent keys to 0 or an empty string,
 * and maps a JSON null to an empty string. The writer leaves out exactly those default values, so
 * they round-trip as absent keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardRegisterLiveShopListener;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link WebCardRegisterLiveShopListener.AdLiveItemShopInfo} fields from and to JSON.
 */
public final class AdLiveItemShopInfoParser implements JsonParser2 {
    /**
     * Any model that is not an AdLiveItemShopInfo throws ClassCastException here.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseFields((WebCardRegisterLiveShopListener.AdLiveItemShopInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return writeFields((WebCardRegisterLiveShopListener.AdLiveItemShopInfo) model, jsonObject);
    }

    /**
     * A null object returns at once and leaves every field unchanged.
     */
    private static void parseFields(final WebCardRegisterLiveShopListener.AdLiveItemShopInfo adLiveItemShopInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // An absent status reads as 0, which writeFields also leaves out.
        adLiveItemShopInfo.status = jsonObject.optInt(StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null; store an empty string instead
        adLiveItemShopInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
        // The check compares text, so a literal "null" string in the JSON is emptied as well. The
        // URL and price below follow the same rule.
        if (JSONObject.NULL.toString().equals(adLiveItemShopInfo.title)) {
            adLiveItemShopInfo.title = "";
        }
        adLiveItemShopInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLiveItemShopInfo.url)) {
            adLiveItemShopInfo.url = "";
        }
        adLiveItemShopInfo.price = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adLiveItemShopInfo.price)) {
            adLiveItemShopInfo.price = "";
        }
    }

    /**
     * Writes into the caller's object when one is given and returns that same instance; null gets
     * a fresh object.
     */
    private static JSONObject writeFields(final WebCardRegisterLiveShopListener.AdLiveItemShopInfo adLiveItemShopInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero status is left out, since reading an absent key restores 0.
        if (adLiveItemShopInfo.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLiveItemShopInfo.status);
        }
        // Null and empty strings are skipped, so a null field reads back as an empty string.
        if (adLiveItemShopInfo.title != null && !adLiveItemShopInfo.title.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLiveItemShopInfo.title);
        }
        if (adLiveItemShopInfo.url != null && !adLiveItemShopInfo.url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLiveItemShopInfo.url);
        }
        if (adLiveItemShopInfo.price != null && !adLiveItemShopInfo.price.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adLiveItemShopInfo.price);
        }
        return jsonObject;
    }
}
