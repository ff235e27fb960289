/*
 * Converts a MonitorInfo to and from a JSONObject: four string lists, a list of MonitorItem
 * objects, three numeric settings and an error code. readFields rebuilds every list from scratch,
 * copying string arrays element by element and handing each nested object to
 * MonitorItem.parseJson. writeFields always emits the lists and the three settings, and skips only
 * errorCode when it is zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.model.MonitorInfo;
import com.kwad.sdk.crash.online.monitor.model.MonitorItem;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MonitorInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((MonitorInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((MonitorInfo) jsonModel, jsonObject);
    }

    /**
     * Returns without touching the model when the object is null, which is the one case where the
     * existing lists stay in place.
     */
    private static void readFields(MonitorInfo monitorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A fresh list is assigned before the key lookup, so a missing or non-array value leaves
        // an empty list rather than a stale or null one.
        monitorInfo.textList = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Each entry is cast to String, so every element must be a JSON string. A number,
                // or a JSON null that opt returns as JSONObject.NULL, makes the cast throw
                // ClassCastException and stops the parse partway.
                monitorInfo.textList.add((String) optJSONArray.opt(i));
            }
        }
        monitorInfo.idList = new ArrayList<>();
        JSONArray optJSONArray2 = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray2 != null) {
            for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                monitorInfo.idList.add((String) optJSONArray2.opt(i2));
            }
        }
        monitorInfo.nameList = new ArrayList<>();
        JSONArray optJSONArray3 = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray3 != null) {
            for (int i3 = 0; i3 < optJSONArray3.length(); i3++) {
                monitorInfo.nameList.add((String) optJSONArray3.opt(i3));
            }
        }
        monitorInfo.keyList = new ArrayList<>();
        JSONArray optJSONArray4 = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray4 != null) {
            for (int i4 = 0; i4 < optJSONArray4.length(); i4++) {
                monitorInfo.keyList.add((String) optJSONArray4.opt(i4));
            }
        }
        monitorInfo.itemList = new ArrayList<>();
        JSONArray optJSONArray5 = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray5 != null) {
            for (int i5 = 0; i5 < optJSONArray5.length(); i5++) {
                MonitorItem monitorItem = new MonitorItem();
                // Elements that are not objects reach MonitorItem.parseJson as null, because
                // optJSONObject returns null for them.
                monitorItem.parseJson(optJSONArray5.optJSONObject(i5));
                monitorInfo.itemList.add(monitorItem);
            }
        }
        // When the key is missing or not numeric, each of these three falls back to a default
        // parsed from a decoded string on every call.
        monitorInfo.sampleCount = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        monitorInfo.maxCount = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        monitorInfo.ratio = jsonObject.optDouble(StringDecoder.decode("", ""), new Double(StringDecoder.decode("", "")).doubleValue());
        monitorInfo.errorCode = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(MonitorInfo monitorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), monitorInfo.textList);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), monitorInfo.idList);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), monitorInfo.nameList);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), monitorInfo.keyList);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), monitorInfo.itemList);
        // These three are written even at zero, because reading falls back to a decoded default,
        // so a zero that was left out could come back as that default.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), monitorInfo.sampleCount);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), monitorInfo.maxCount);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), monitorInfo.ratio);
        // Only errorCode uses the skip-on-zero rule, which matches its plain optInt read with no
        // default.
        if (monitorInfo.errorCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), monitorInfo.errorCode);
        }
        return jsonObject;
    }
}
