/*
 * Converts the id, type, tips and validity period of AdInfo.AdPreloadInfo between model and JSON
 * under decoded keys. The id and type are left out on write when empty or zero and read back as
 * empty or zero. Tips and validity period are always written and, on read, fall back to defaults
 * taken from decoded strings.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdPreloadInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        readFromJson((AdInfo.AdPreloadInfo) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return writeToJson((AdInfo.AdPreloadInfo) object, json);
    }

    private static void readFromJson(AdInfo.AdPreloadInfo adPreloadInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adPreloadInfo.preloadId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adPreloadInfo.preloadId)) {
            adPreloadInfo.preloadId = "";
        }
        adPreloadInfo.preloadType = json.optInt(StringDecoder.decode("", ""));
        // The decoded default is used only when the key is missing; unlike preloadId, a JSON null
        // here is kept as the text "null".
        adPreloadInfo.preloadTips = json.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
        // The integer default is parsed from a decoded string, so a non-numeric value would throw
        // NumberFormatException.
        adPreloadInfo.validityPeriod = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeToJson(AdInfo.AdPreloadInfo adPreloadInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String preloadId = adPreloadInfo.preloadId;
        if (!(preloadId == null || preloadId.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adPreloadInfo.preloadId);
        }
        int preloadType = adPreloadInfo.preloadType;
        if (preloadType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), preloadType);
        }
        // Written without the emptiness check used for preloadId above, as is the validity period
        // below.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adPreloadInfo.preloadTips);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adPreloadInfo.validityPeriod);
        return json;
    }
}
