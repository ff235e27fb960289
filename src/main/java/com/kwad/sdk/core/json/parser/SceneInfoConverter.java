/*
 * Converts a SceneInfo, a sceneId string plus a list of ApkInfo, to and from a JSONObject. On
 * read, each array element becomes a new ApkInfo filled by its own parseJson. On write, the list
 * is passed whole to JsonUtils.putValue. The public methods cast the JsonModel and delegate to
 * private static overloads.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.scene.model.ApkInfo;
import com.kwad.sdk.scene.model.SceneInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SceneInfoConverter implements JsonParser2 {
    @Override
    public final void parseFromJson(JsonModel targetModel, JSONObject jsonObject) {
        parseFromJson((SceneInfo) targetModel, jsonObject);
    }

    @Override
    public final JSONObject writeToJson(JsonModel targetModel, JSONObject jsonObject) {
        SceneInfo sceneInfo = (SceneInfo) targetModel;
        return writeToJson(sceneInfo, jsonObject);
    }

    private static void parseFromJson(SceneInfo sceneInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // Missing keys and the text "null" both leave sceneId as "".
        sceneInfo.sceneId = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneInfo.sceneId)) {
            sceneInfo.sceneId = "";
        }
        // Replaced before reading, so a missing array gives an empty list and old entries never
        // carry over.
        sceneInfo.apkInfos = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                ApkInfo apkInfo = new ApkInfo();
                // optJSONObject returns null for a non-object element; an ApkInfo is still added
                // for that index.
                apkInfo.parseJson(optJSONArray.optJSONObject(i));
                sceneInfo.apkInfos.add(apkInfo);
            }
        }
    }

    private static JSONObject writeToJson(SceneInfo sceneInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // A null or empty sceneId writes nothing.
        if (sceneInfo.sceneId != null && !sceneInfo.sceneId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneInfo.sceneId);
        }
        // The list is written with no null or empty check, unlike sceneId.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneInfo.apkInfos);
        return jSONObject;
    }
}
