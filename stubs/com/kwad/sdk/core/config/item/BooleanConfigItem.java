// Stand-in for the ad SDK's boolean config item (outside code).
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

public class BooleanConfigItem extends ConfigItem<Boolean> {
    public BooleanConfigItem(String key, boolean defaultValue) {
        super(key, defaultValue);
    }

    public boolean getBooleanValue() {
        return getValue();
    }

    public boolean isEnabled() {
        return getBooleanValue();
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null && json.has(getKey())) {
            setValue(json.optBoolean(getKey(), getDefaultValue()));
        }
    }

    @Override
    public void readFrom(SharedPreferences prefs) {
        setValue(prefs.getBoolean(getKey(), getDefaultValue()));
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putBoolean(getKey(), getValue());
    }
}
