// Stand-in for the ad SDK's config item (outside code): a value under a key, read from the server's config JSON,
// kept in and read back from SharedPreferences; the default stands until a value comes.
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

public abstract class ConfigItem<T> {
    private final String key;
    private final T defaultValue;
    private T value;

    protected ConfigItem(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public abstract void parseJson(JSONObject json);

    public abstract void readFrom(SharedPreferences prefs);

    public abstract void writeTo(SharedPreferences.Editor editor);
}
