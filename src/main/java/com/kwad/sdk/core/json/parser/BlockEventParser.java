/*
 * Converts a BlockEvent to and from a JSONObject: parseJson and toJson cast the generic model and
 * call readFields or writeFields. Reading uses opt lookups, so missing keys become defaults, and
 * it turns JSON null strings into empty text. Writing leaves out zero numbers and empty strings,
 * except blockTimeThreshold, blockLoopInterval and the stack sample list, which are always
 * written. Each stack frame is parsed by BlockEvent.StackFrame itself.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.block.BlockEvent;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BlockEventParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((BlockEvent) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((BlockEvent) jsonModel, jsonObject);
    }

    private static void readFields(BlockEvent blockEvent, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        blockEvent.blockDuration = jsonObject.optLong(StringDecoder.decode("", ""));
        // A missing or non-numeric key falls back to a default parsed from a decoded string on
        // each call, not to zero.
        blockEvent.blockTimeThreshold = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        blockEvent.blockLoopInterval = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        blockEvent.calcBlockOverhead = jsonObject.optLong(StringDecoder.decode("", ""));
        // optString yields the text "null" for JSON null values
        blockEvent.currentActivity = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(blockEvent.currentActivity)) {
            blockEvent.currentActivity = "";
        }
        blockEvent.processName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(blockEvent.processName)) {
            blockEvent.processName = "";
        }
        // The list is replaced on every parse, so old frames are dropped and a missing array
        // leaves an empty list instead of null.
        blockEvent.stackTraceSample = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                BlockEvent.StackFrame stackFrame = new BlockEvent.StackFrame();
                // Elements that are not objects reach StackFrame.parseJson as null, since
                // optJSONObject returns null for them.
                stackFrame.parseJson(optJSONArray.optJSONObject(i));
                blockEvent.stackTraceSample.add(stackFrame);
            }
        }
    }

    private static JSONObject writeFields(BlockEvent blockEvent, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (blockEvent.blockDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockEvent.blockDuration);
        }
        // These two are written even when zero: reading them falls back to a default, so a zero
        // that was left out could come back as that default.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockEvent.blockTimeThreshold);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockEvent.blockLoopInterval);
        if (blockEvent.calcBlockOverhead != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockEvent.calcBlockOverhead);
        }
        // A value turned into "" on read is skipped here, so JSON null, the text "null" and a
        // missing key all serialise as no key.
        if (blockEvent.currentActivity != null && !blockEvent.currentActivity.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockEvent.currentActivity);
        }
        if (blockEvent.processName != null && !blockEvent.processName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockEvent.processName);
        }
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), blockEvent.stackTraceSample);
        return jsonObject;
    }
}
