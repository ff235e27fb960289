// Stand-in for the ad SDK's double config item, kept in SharedPreferences as its bits (outside code).
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

public class DoubleConfigItem extends ConfigItem<Double> {
    public DoubleConfigItem(String key, double defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null && json.has(getKey())) {
            setValue(json.optDouble(getKey(), getDefaultValue()));
        }
    }

    @Override
    public void readFrom(SharedPreferences prefs) {
        setValue(Double.longBitsToDouble(prefs.getLong(getKey(), Double.doubleToLongBits(getDefaultValue()))));
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putLong(getKey(), Double.doubleToLongBits(getValue()));
    }
}
