/*
 * Copies a SplashMonitorInfo to and from a JSONObject field by field, with each JSON key produced
 * by a StringDecoder.decode call. parseJson and toJson only cast the model and hand off to
 * readFields and writeFields, which visit the fields in the same fixed order. readFields assigns
 * each field it handles, falling back to the org.json opt defaults when a key is missing.
 * writeFields leaves out fields that hold those same defaults, so a zero, false or empty value is
 * dropped on write and read back unchanged. The four lists are the exception: they are always
 * passed to JsonUtils.putValue.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no state, so one instance can serve any number of models.
 */
public final class SplashMonitorInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject object) {
        // The cast throws ClassCastException if the model is any other JsonModel type; toJson
        // casts the same way.
        readFields((SplashMonitorInfo) model, object);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject object) {
        return writeFields((SplashMonitorInfo) model, object);
    }

    private static void readFields(SplashMonitorInfo info, JSONObject object) {
        // A null object returns at once and leaves info untouched, including the lists it already
        // holds.
        if (object == null) {
            return;
        } else {
            // optInt and optLong return 0 when the key is missing or its value cannot be
            // converted, and optString returns "" when the key is missing.
            info.status = object.optInt(StringDecoder.decode("", ""));
            info.type = object.optInt(StringDecoder.decode("", ""));
            info.preloadId = object.optString(StringDecoder.decode("", ""));
            // When the stored value is JSON null, org.json's optString returns the text "null",
            // and this turns it back into "". A real string "null" is cleared the same way.
            if (JSONObject.NULL.toString().equals(info.preloadId)) {
                info.preloadId = "";
            }

            info.checkStatus = object.optInt(StringDecoder.decode("", ""));
            info.loadDataTime = object.optLong(StringDecoder.decode("", ""));
            info.beforeLoadDataTime = object.optLong(StringDecoder.decode("", ""));
            info.checkDataTime = object.optLong(StringDecoder.decode("", ""));
            info.loadAndCheckDataTime = object.optLong(StringDecoder.decode("", ""));
            info.costTime = object.optLong(StringDecoder.decode("", ""));
            // A new list replaces the old one even when the key is absent, so after a read the
            // list is empty rather than keeping earlier entries.
            info.ids = new ArrayList();
            JSONArray idArray = object.optJSONArray(StringDecoder.decode("", ""));
            int i;
            if (idArray != null) {
                for (i = 0; i < idArray.length(); ++i) {
                    // Each element is cast to String, so the array must hold strings. A numeric
                    // element throws ClassCastException and ends the read partway, with the fields
                    // before it already assigned.
                    info.ids.add((String) idArray.opt(i));
                }
            }

            info.count = object.optInt(StringDecoder.decode("", ""));
            info.cacheValidTime = object.optLong(StringDecoder.decode("", ""));
            info.size = object.optLong(StringDecoder.decode("", ""));
            info.url = object.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.url)) {
                info.url = "";
            }

            info.creativeId = object.optLong(StringDecoder.decode("", ""));
            info.materialType = object.optInt(StringDecoder.decode("", ""));
            info.totalCount = object.optInt(StringDecoder.decode("", ""));
            info.creativeIds = new ArrayList();
            JSONArray creativeIdArray = object.optJSONArray(StringDecoder.decode("", ""));
            if (creativeIdArray != null) {
                for (i = 0; i < creativeIdArray.length(); ++i) {
                    info.creativeIds.add((String) creativeIdArray.opt(i));
                }
            }

            info.preloadIds = new ArrayList();
            JSONArray preloadIdArray = object.optJSONArray(StringDecoder.decode("", ""));
            if (preloadIdArray != null) {
                for (i = 0; i < preloadIdArray.length(); ++i) {
                    info.preloadIds.add((String) preloadIdArray.opt(i));
                }
            }

            info.posId = object.optLong(StringDecoder.decode("", ""));
            info.viewSource = object.optInt(StringDecoder.decode("", ""));
            info.elementTypes = new ArrayList();
            JSONArray elementTypeArray = object.optJSONArray(StringDecoder.decode("", ""));
            if (elementTypeArray != null) {
                for (i = 0; i < elementTypeArray.length(); ++i) {
                    // Here the elements must be Integer instances. A number that org.json stored
                    // as a Long or Double fails the cast.
                    info.elementTypes.add((Integer) elementTypeArray.opt(i));
                }
            }

            info.interactiveStyle = object.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.interactiveStyle)) {
                info.interactiveStyle = "";
            }

            info.interactivityDefaultStyle = object.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.interactivityDefaultStyle)) {
                info.interactivityDefaultStyle = "";
            }

            info.showEndTime = object.optLong(StringDecoder.decode("", ""));
            // optBoolean gives false for a missing key, which matches writeFields writing this
            // flag only when it is true.
            info.isRotateComposeTimeout = object.optBoolean(StringDecoder.decode("", ""));
            info.tkDefaultTimeout = object.optLong(StringDecoder.decode("", ""));
            info.soSource = object.optInt(StringDecoder.decode("", ""));
            info.soLoadTime = object.optLong(StringDecoder.decode("", ""));
            info.offlineSource = object.optInt(StringDecoder.decode("", ""));
            info.offlineLoadTime = object.optLong(StringDecoder.decode("", ""));
            info.tkFileLoadTime = object.optLong(StringDecoder.decode("", ""));
            info.tkInitTime = object.optLong(StringDecoder.decode("", ""));
            info.tkRenderTime = object.optLong(StringDecoder.decode("", ""));
            info.nativeLoadTime = object.optLong(StringDecoder.decode("", ""));
            info.isWebTimeout = object.optBoolean(StringDecoder.decode("", ""));
            info.webLoadTime = object.optLong(StringDecoder.decode("", ""));
            info.templateId = object.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(info.templateId)) {
                info.templateId = "";
            }

            info.templateVersionCode = object.optInt(StringDecoder.decode("", ""));
            info.tkTotalTime = object.optLong(StringDecoder.decode("", ""));
            info.actionType = object.optInt(StringDecoder.decode("", ""));
            info.callbackType = object.optInt(StringDecoder.decode("", ""));
            info.tkRenderType = object.optLong(StringDecoder.decode("", ""));
            info.loadProcessType = object.optLong(StringDecoder.decode("", ""));
        }
    }

    /**
     * Writes into the caller's object, so keys already in it stay unless a field below overwrites
     * them. A null object is replaced by a new one.
     */
    private static JSONObject writeFields(SplashMonitorInfo info, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }

        // Example: status 0 writes no key, and reading that object back gives optInt's default 0,
        // so the field survives the round trip without being stored.
        if (info.status != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.status);
        }

        if (info.type != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.type);
        }

        // Both null and "" are left out. Read back, the key is missing and the field becomes "",
        // so a null preloadId returns as "".
        if (info.preloadId != null && !info.preloadId.equals("")) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.preloadId);
        }

        if (info.checkStatus != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.checkStatus);
        }

        if (info.loadDataTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.loadDataTime);
        }

        if (info.beforeLoadDataTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.beforeLoadDataTime);
        }

        if (info.checkDataTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.checkDataTime);
        }

        if (info.loadAndCheckDataTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.loadAndCheckDataTime);
        }

        if (info.costTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.costTime);
        }

        // Written without any check, unlike the scalar fields. How an empty or null list appears
        // is decided inside JsonUtils.putValue.
        JsonUtils.putValue(object, StringDecoder.decode("", ""), info.ids);
        if (info.count != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.count);
        }

        if (info.cacheValidTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.cacheValidTime);
        }

        if (info.size != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.size);
        }

        if (info.url != null && !info.url.equals("")) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.url);
        }

        if (info.creativeId != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.creativeId);
        }

        if (info.materialType != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.materialType);
        }

        if (info.totalCount != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.totalCount);
        }

        JsonUtils.putValue(object, StringDecoder.decode("", ""), info.creativeIds);
        JsonUtils.putValue(object, StringDecoder.decode("", ""), info.preloadIds);
        if (info.posId != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.posId);
        }

        if (info.viewSource != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.viewSource);
        }

        JsonUtils.putValue(object, StringDecoder.decode("", ""), info.elementTypes);
        if (info.interactiveStyle != null && !info.interactiveStyle.equals("")) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.interactiveStyle);
        }

        if (info.interactivityDefaultStyle != null && !info.interactivityDefaultStyle.equals("")) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.interactivityDefaultStyle);
        }

        if (info.showEndTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.showEndTime);
        }

        // Only true is stored. A false flag has no key and reads back as false.
        if (info.isRotateComposeTimeout) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.isRotateComposeTimeout);
        }

        if (info.tkDefaultTimeout != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.tkDefaultTimeout);
        }

        if (info.soSource != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.soSource);
        }

        if (info.soLoadTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.soLoadTime);
        }

        if (info.offlineSource != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.offlineSource);
        }

        if (info.offlineLoadTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.offlineLoadTime);
        }

        if (info.tkFileLoadTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.tkFileLoadTime);
        }

        if (info.tkInitTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.tkInitTime);
        }

        if (info.tkRenderTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.tkRenderTime);
        }

        if (info.nativeLoadTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.nativeLoadTime);
        }

        if (info.isWebTimeout) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.isWebTimeout);
        }

        if (info.webLoadTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.webLoadTime);
        }

        if (info.templateId != null && !info.templateId.equals("")) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.templateId);
        }

        if (info.templateVersionCode != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.templateVersionCode);
        }

        if (info.tkTotalTime != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.tkTotalTime);
        }

        if (info.actionType != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.actionType);
        }

        if (info.callbackType != 0) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.callbackType);
        }

        if (info.tkRenderType != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.tkRenderType);
        }

        if (info.loadProcessType != 0L) {
            JsonUtils.putValue(object, StringDecoder.decode("", ""), info.loadProcessType);
        }

        // Returns the caller's object, or the new one when null was passed.
        return object;
    }
}
