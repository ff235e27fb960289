// Stand-in for the ad SDK's JSON parser contract (outside code). Decompiling left the parsers' two methods under
// several names; each default hands on to the next form, so a caller's parseJson/toJson reaches the form a parser wrote.
package com.kwad.sdk.core;

import org.json.JSONObject;

public interface JsonParser2 {
    default void parseJson(JsonModel model, JSONObject json) {
        parseFields(model, json);
    }

    default void parseFields(JsonModel model, JSONObject json) {
        fromJson(model, json);
    }

    default void fromJson(JsonModel model, JSONObject json) {
        parse(model, json);
    }

    default void parse(JsonModel model, JSONObject json) {
        parseFromJson(model, json);
    }

    default void parseFromJson(JsonModel model, JSONObject json) {
        parseJson4(model, json);
    }

    default void parseJson4(JsonModel model, JSONObject json) {
        readFromJson(model, json);
    }

    default void readFromJson(JsonModel model, JSONObject json) {
        throw new UnsupportedOperationException(getClass().getName() + " reads no JSON");
    }

    default JSONObject toJson(JsonModel model, JSONObject json) {
        return toJsonFields(model, json);
    }

    default JSONObject toJsonFields(JsonModel model, JSONObject json) {
        return writeToJson(model, json);
    }

    default JSONObject writeToJson(JsonModel model, JSONObject json) {
        throw new UnsupportedOperationException(getClass().getName() + " writes no JSON");
    }
}
