// Stand-in for the ad SDK's float config item (outside code).
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

public class FloatConfigItem extends ConfigItem<Float> {
    public FloatConfigItem(String key, float defaultValue) {
        super(key, defaultValue);
    }

    public float getFloatValue() {
        return getValue();
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null && json.has(getKey())) {
            setValue((float) json.optDouble(getKey(), getDefaultValue()));
        }
    }

    @Override
    public void readFrom(SharedPreferences prefs) {
        setValue(prefs.getFloat(getKey(), getDefaultValue()));
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putFloat(getKey(), getValue());
    }
}
