/*
 * Reads and writes a BlockInfo2 as a JSONObject through the same cast-and-delegate pair of
 * parseJson and toJson. Two strings and two booleans map one-to-one to keys. Reading turns JSON
 * null into empty text, and writing leaves out empty strings and false flags, so a default model
 * serialises to an empty object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.block.BlockInfo2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BlockInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((BlockInfo2) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((BlockInfo2) jsonModel, jsonObject);
    }

    /**
     * A null object returns at once and leaves the model as it was.
     */
    private static void readFields(BlockInfo2 blockInfo2, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString yields the text "null" for JSON null values
        blockInfo2.blockTag = jsonObject.optString(StringDecoder.decode("", ""));
        // A value that is literally the text "null" also becomes "", since it cannot be told apart
        // from JSON null here.
        if (JSONObject.NULL.toString().equals(blockInfo2.blockTag)) {
            blockInfo2.blockTag = "";
        }
        blockInfo2.errorMsg = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(blockInfo2.errorMsg)) {
            blockInfo2.errorMsg = "";
        }
        blockInfo2.isMainThread = jsonObject.optBoolean(StringDecoder.decode("", ""));
        blockInfo2.isBackground = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(BlockInfo2 blockInfo2, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (blockInfo2.blockTag != null && !blockInfo2.blockTag.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockInfo2.blockTag);
        }
        if (blockInfo2.errorMsg != null && !blockInfo2.errorMsg.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockInfo2.errorMsg);
        }
        // False is skipped because optBoolean reads a missing key back as false, so leaving it out
        // loses nothing on a round trip.
        if (blockInfo2.isMainThread) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockInfo2.isMainThread);
        }
        if (blockInfo2.isBackground) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockInfo2.isBackground);
        }
        return jsonObject;
    }
}
