/*
 * Copies the three long timing fields of an ActionBarInfo to and from a JSONObject, using keys
 * returned by StringDecoder.decode. parseJson and toJson only cast the model and hand it to the
 * private static readInfo and writeInfo. Those helpers keep no state. A value written by writeInfo
 * reads back unchanged through readInfo, because every field writeInfo leaves out is one that
 * optLong would restore as 0 anyway.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActionBarInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonobject) {
        // The cast throws ClassCastException if the model passed in is not an ActionBarInfo.
        readInfo((AdStyleInfo.PlayDetailInfo.ActionBarInfo)object, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonobject) {
        return writeInfo((AdStyleInfo.PlayDetailInfo.ActionBarInfo)object, jsonobject);
    }

    /**
     * A null object returns at once and leaves every field as it was. Otherwise each field is
     * overwritten: a missing or non-numeric key gives optLong's fallback of 0.
     */
    private static void readInfo(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionbarinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        actionbarinfo.translateBtnShowTime = jsonobject.optLong(StringDecoder.decode("", ""));
        actionbarinfo.lightBtnShowTime = jsonobject.optLong(StringDecoder.decode("", ""));
        actionbarinfo.cardShowTime = jsonobject.optLong(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the caller's object, or a new one when that is null, and skips any field equal
     * to 0. For example, cardShowTime 0 adds no key and still reads back as 0.
     */
    private static JSONObject writeInfo(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionbarinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (actionbarinfo.translateBtnShowTime != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), actionbarinfo.translateBtnShowTime);
        }
        if (actionbarinfo.lightBtnShowTime != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), actionbarinfo.lightBtnShowTime);
        }
        if (actionbarinfo.cardShowTime != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), actionbarinfo.cardShowTime);
        }
        return jsonobject;
    }
}
