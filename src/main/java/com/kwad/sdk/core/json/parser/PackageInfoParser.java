/*
 * Reads and writes the package name of an AppPackageInfo as one JSON string, leaving it out on
 * output when it is null or empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.model.AppPackageInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PackageInfoParser implements JsonParser2 {
    @Override
    public final void parse(JsonModel jsonModel, JSONObject json) {
        // The cast makes this call pick the static parse(AppPackageInfo, JSONObject) overload as
        // the more specific match. Without it, the call would resolve to this same method and
        // recurse until the stack overflows.
        parse((AppPackageInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        // As in parse, the cast selects the static overload below rather than this method.
        return toJson((AppPackageInfo) jsonModel, json);
    }

    private static void parse(AppPackageInfo appPackageInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        appPackageInfo.packageName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appPackageInfo.packageName)) {
            appPackageInfo.packageName = "";
        }
    }

    private static JSONObject toJson(AppPackageInfo appPackageInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (appPackageInfo.packageName != null && !appPackageInfo.packageName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appPackageInfo.packageName);
        }
        return json;
    }
}
