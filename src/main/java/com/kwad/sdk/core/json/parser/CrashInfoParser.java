/*
 * Maps a CrashInfo to and from a flat JSON object of two int fields and six string fields. Reading
 * uses opt getters, so absent keys yield 0 or "", and any string equal to the text of
 * JSONObject.NULL is reset to "". Writing skips every int equal to 0 and every string that is null
 * or empty, so such fields produce no key and read back as their defaults. The public methods cast
 * the model and delegate to private static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.crash.model.CrashInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CrashInfoParser implements JsonModelParser {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((CrashInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJsonFields((CrashInfo) jsonModel, jsonObject);
    }

    /**
     * A null object returns before any field is touched, so the model keeps whatever values it
     * already had.
     */
    private static void parseFields(CrashInfo crashInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 when the key is absent or its value cannot be read as a number, so 0
        // stands for "not given".
        crashInfo.type = jsonObject.optInt(StringDecoder.decode("", ""));
        crashInfo.processName = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text "null"; comparing with JSONObject.NULL's text
        // turns that back into "". For example, a null processName in the input becomes "" here,
        // not "null".
        if (JSONObject.NULL.toString().equals(crashInfo.processName)) {
            crashInfo.processName = "";
        }
        crashInfo.pid = jsonObject.optInt(StringDecoder.decode("", ""));
        crashInfo.threadName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(crashInfo.threadName)) {
            crashInfo.threadName = "";
        }
        crashInfo.exceptionName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(crashInfo.exceptionName)) {
            crashInfo.exceptionName = "";
        }
        crashInfo.version = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(crashInfo.version)) {
            crashInfo.version = "";
        }
        crashInfo.stackTrace = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(crashInfo.stackTrace)) {
            crashInfo.stackTrace = "";
        }
        crashInfo.deviceModel = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(crashInfo.deviceModel)) {
            crashInfo.deviceModel = "";
        }
    }

    private static JSONObject toJsonFields(CrashInfo crashInfo, JSONObject jsonObject) {
        // A caller may pass an existing object to add keys into; null starts a fresh one, and the
        // object used is the one returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int type = crashInfo.type;
        // Zero counts as unset: type 0 writes no key, and reading that missing key with optInt
        // gives 0 again, so the value still survives a round trip.
        if (type != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), type);
        }
        String processName = crashInfo.processName;
        // A null or empty processName writes no key; parsing then sets it to "", so a null field
        // comes back as "" after a round trip.
        if (processName != null && !processName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.processName);
        }
        int pid = crashInfo.pid;
        // Same zero-as-unset rule as type: a pid of 0 is left out.
        if (pid != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), pid);
        }
        String threadName = crashInfo.threadName;
        if (threadName != null && !threadName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.threadName);
        }
        String exceptionName = crashInfo.exceptionName;
        if (exceptionName != null && !exceptionName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.exceptionName);
        }
        String version = crashInfo.version;
        if (version != null && !version.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.version);
        }
        String stackTrace = crashInfo.stackTrace;
        if (stackTrace != null && !stackTrace.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.stackTrace);
        }
        String deviceModel = crashInfo.deviceModel;
        if (deviceModel != null && !deviceModel.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), crashInfo.deviceModel);
        }
        return jsonObject;
    }
}
