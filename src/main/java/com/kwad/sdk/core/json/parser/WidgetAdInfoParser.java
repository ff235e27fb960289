/*
 * Moves WidgetAdInfo fields between the model and a JSONObject: an icon string, five label strings
 * and an int type. parseJson and toJson cast the generic model and delegate to the private static
 * reader and writer, which take their keys from StringDecoder.decode. The five labels are handled
 * differently from the icon. On read, each label has its own decoded fallback for when its key is
 * absent. On write, each label is put without an empty test, while the icon and the type are
 * skipped when empty or zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WidgetAdInfoParser
        implements JsonParser2 {
    /**
     * A model of any other type throws ClassCastException.
     */
    @Override
    public final void parseJson(JsonModel jsonModelBase, JSONObject jSONObject) {
        parseFields((AdStyleInfo.PlayDetailInfo.WidgetAdInfo) jsonModelBase, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModelBase, JSONObject jSONObject) {
        return writeFields((AdStyleInfo.PlayDetailInfo.WidgetAdInfo) jsonModelBase, jSONObject);
    }

    private static void parseFields(AdStyleInfo.PlayDetailInfo.WidgetAdInfo widgetAdInfo,
                                    JSONObject jSONObject) {
        // Returns early on null, so the model keeps its prior values.
        if (jSONObject == null) {
            return;
        }
        widgetAdInfo.widgetAdIcon = jSONObject.optString(
                StringDecoder.decode("", "")
        );
        // Only the icon maps the text "null" to empty; the labels keep whatever optString returns.
        if (JSONObject.NULL.toString().equals(widgetAdInfo.widgetAdIcon)) {
            widgetAdInfo.widgetAdIcon = "";
        }
        // The second argument is the fallback that optString returns when the key is absent, so
        // the label takes that value instead of empty.
        widgetAdInfo.downloadStartLabel = jSONObject.optString(
                StringDecoder.decode("", ""),
                new String(StringDecoder.decode("", ""))
        );
        widgetAdInfo.downloadOngoingLabel = jSONObject.optString(
                StringDecoder.decode("", ""),
                new String(StringDecoder.decode("", ""))
        );
        widgetAdInfo.downloadResumeLabel = jSONObject.optString(
                StringDecoder.decode("", ""),
                new String(StringDecoder.decode("", ""))
        );
        widgetAdInfo.installAppLabel = jSONObject.optString(
                StringDecoder.decode("", ""),
                new String(StringDecoder.decode("", ""))
        );
        widgetAdInfo.openAppLabel = jSONObject.optString(
                StringDecoder.decode("", ""),
                new String(StringDecoder.decode("", ""))
        );
        // optInt gives 0 when the key is missing or its value is not numeric.
        widgetAdInfo.type = jSONObject.optInt(
                StringDecoder.decode("", "")
        );
    }

    private static JSONObject writeFields(AdStyleInfo.PlayDetailInfo.WidgetAdInfo widgetAdInfo,
                                          JSONObject jSONObject) {
        // Writes into the caller's object, or into a new one when that is null, and returns it.
        JSONObject jSONObject2 = jSONObject == null ? new JSONObject() : jSONObject;
        // An icon that is null or empty is skipped, so it reads back as empty.
        if (!(widgetAdInfo.widgetAdIcon == null || widgetAdInfo.widgetAdIcon.equals(""))) {
            JsonUtils.putValue(jSONObject2,
                    StringDecoder.decode("", ""),
                    widgetAdInfo.widgetAdIcon
            );
        }
        // Labels are written unconditionally, so a label that was filled from its fallback is
        // written back under its key.
        JsonUtils.putValue(jSONObject2,
                StringDecoder.decode("", ""),
                widgetAdInfo.downloadStartLabel
        );
        JsonUtils.putValue(jSONObject2,
                StringDecoder.decode("", ""),
                widgetAdInfo.downloadOngoingLabel
        );
        JsonUtils.putValue(jSONObject2,
                StringDecoder.decode("", ""),
                widgetAdInfo.downloadResumeLabel
        );
        JsonUtils.putValue(jSONObject2,
                StringDecoder.decode("", ""),
                widgetAdInfo.installAppLabel
        );
        JsonUtils.putValue(jSONObject2,
                StringDecoder.decode("", ""),
                widgetAdInfo.openAppLabel
        );
        // For example, a type of 0 writes nothing and reads back as 0; a type of 3 is written as
        // 3.
        if (widgetAdInfo.type != 0) {
            JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""),
                    widgetAdInfo.type
            );
        }
        return jSONObject2;
    }
}
