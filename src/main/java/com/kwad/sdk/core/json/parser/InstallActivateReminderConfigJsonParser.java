/*
 * Moves the four integer settings of an InstallActivateReminderConfig, the total and per-app
 * notice counts plus the appear and continue times, between the model and a JSONObject. Reading
 * gives each field its own fallback, writing emits all four unconditionally, and the JsonParser2
 * methods just cast and delegate.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InstallActivateReminderConfigJsonParser implements JsonParser2 {
    /**
     * Null input returns before any field is touched, so the config keeps whatever values it
     * already held.
     */
    private static void parseFrom(InstallActivateReminderConfigItem.InstallActivateReminderConfig installActivateReminderConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Each fallback is parsed from a decoded string with new Integer on every call, and optInt
        // returns it when the key is absent or holds a non-numeric value; an unparseable string
        // throws NumberFormatException and stops the remaining assignments.
        installActivateReminderConfig.noticeTotalCount = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        installActivateReminderConfig.perAppNoticeCount = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        installActivateReminderConfig.noticeAppearTime = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        installActivateReminderConfig.noticeContinueTime = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeTo(InstallActivateReminderConfigItem.InstallActivateReminderConfig installActivateReminderConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Every field is written, even 0, so toJson followed by parseJson restores the same four
        // values rather than the fallbacks.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), installActivateReminderConfig.noticeTotalCount);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), installActivateReminderConfig.perAppNoticeCount);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), installActivateReminderConfig.noticeAppearTime);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), installActivateReminderConfig.noticeContinueTime);
        return jsonObject;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFrom((InstallActivateReminderConfigItem.InstallActivateReminderConfig) jsonModel, jsonObject);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeTo((InstallActivateReminderConfigItem.InstallActivateReminderConfig) jsonModel, jsonObject);
    }
}
