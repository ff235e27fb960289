// Stand-in for the ad SDK's integer config item (outside code).
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

public class IntConfigItem extends ConfigItem<Integer> {
    public IntConfigItem(String key, int defaultValue) {
        super(key, defaultValue);
    }

    public int getIntValue() {
        return getValue();
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null && json.has(getKey())) {
            setValue(json.optInt(getKey(), getDefaultValue()));
        }
    }

    @Override
    public void readFrom(SharedPreferences prefs) {
        setValue(prefs.getInt(getKey(), getDefaultValue()));
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putInt(getKey(), getValue());
    }
}
