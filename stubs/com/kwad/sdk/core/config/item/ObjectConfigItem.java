// Stand-in for the ad SDK's free-form config item (outside code): any JSON value, kept in SharedPreferences as text.
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

public class ObjectConfigItem extends ConfigItem<Object> {
    public ObjectConfigItem(String key, Object defaultValue) {
        super(key, defaultValue);
    }

    public ObjectConfigItem(String key, String defaultValue, boolean keepAsText) {
        super(key, defaultValue);
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null && json.has(getKey())) {
            setValue(json.opt(getKey()));
        }
    }

    @Override
    public void readFrom(SharedPreferences prefs) {
        String text = prefs.getString(getKey(), null);
        if (text != null) {
            setValue(text);
        }
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putString(getKey(), getValue() == null ? null : String.valueOf(getValue()));
    }
}
