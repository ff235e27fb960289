// Stand-in for the ad SDK's long config item (outside code).
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

public class LongConfigItem extends ConfigItem<Long> {
    public LongConfigItem(String key) {
        this(key, 0L);
    }

    public LongConfigItem(String key, long defaultValue) {
        super(key, defaultValue);
    }

    public Long getLongValue() {
        return getValue();
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null && json.has(getKey())) {
            setValue(json.optLong(getKey(), getDefaultValue()));
        }
    }

    @Override
    public void readFrom(SharedPreferences prefs) {
        setValue(prefs.getLong(getKey(), getDefaultValue()));
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putLong(getKey(), getValue());
    }
}
