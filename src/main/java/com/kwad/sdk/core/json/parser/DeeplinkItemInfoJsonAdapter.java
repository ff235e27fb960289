/*
 * Converts an AdInfo.AdConversionInfo.DeeplinkItemInfo, which holds two integer lists and a URL,
 * to and from a JSONObject via JsonParser2. The public methods cast the model and delegate to
 * private helpers. Parsing rebuilds both lists from scratch. Writing puts both lists
 * unconditionally but puts the URL only when it is non-empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DeeplinkItemInfoJsonAdapter implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel target, JSONObject jsonObject) {
        parseFromJson((AdInfo.AdConversionInfo.DeeplinkItemInfo) target, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel target, JSONObject jsonObject) {
        return toJson((AdInfo.AdConversionInfo.DeeplinkItemInfo) target, jsonObject);
    }

    private static void parseFromJson(AdInfo.AdConversionInfo.DeeplinkItemInfo deeplinkItemInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // sceneConf and areaConf are set to fresh lists before reading, so they are non-null and
        // empty when their arrays are missing.
        deeplinkItemInfo.sceneConf = new ArrayList<>();
        JSONArray sceneConfArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (sceneConfArray != null) {
            for (int i = 0; i < sceneConfArray.length(); i++) {
                // Each element is cast straight to Integer, so it must be stored in the array as
                // an Integer; any other element type throws ClassCastException.
                Integer sceneConfElement = (Integer) sceneConfArray.opt(i);
                deeplinkItemInfo.sceneConf.add(sceneConfElement);
            }
        }
        deeplinkItemInfo.areaConf = new ArrayList<>();
        JSONArray areaConfArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (areaConfArray != null) {
            for (int i = 0; i < areaConfArray.length(); i++) {
                Integer areaConfElement = (Integer) areaConfArray.opt(i);
                deeplinkItemInfo.areaConf.add(areaConfElement);
            }
        }
        // A missing key gives "", while a JSON null gives the text null, which the check below
        // maps to "".
        deeplinkItemInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deeplinkItemInfo.url)) {
            deeplinkItemInfo.url = "";
        }
    }

    private static JSONObject toJson(AdInfo.AdConversionInfo.DeeplinkItemInfo deeplinkItemInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Both lists are written without checks, so an empty sceneConf still produces a key.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), deeplinkItemInfo.sceneConf);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), deeplinkItemInfo.areaConf);
        // Only the URL is skipped when it is null or empty.
        if (deeplinkItemInfo.url != null && !deeplinkItemInfo.url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), deeplinkItemInfo.url);
        }
        return jsonObject;
    }
}
