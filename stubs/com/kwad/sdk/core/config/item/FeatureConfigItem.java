// Stand-in for the ad SDK's JSON-object config item (outside code). The SDK's items made with no key name their key
// in its own code; this stand-in knows none, so those items stay at their default.
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

public class FeatureConfigItem extends ConfigItem<JSONObject> {
    public FeatureConfigItem() {
        this("", null);
    }

    public FeatureConfigItem(String key, JSONObject defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null && json.optJSONObject(getKey()) != null) {
            setValue(json.optJSONObject(getKey()));
        }
    }

    @Override
    public void readFrom(SharedPreferences prefs) {
        String text = prefs.getString(getKey(), null);
        if (text != null) {
            try {
                setValue(new JSONObject(text));
            } catch (Exception ignored) {
                // a broken value leaves the item as it was
            }
        }
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putString(getKey(), getValue() == null ? null : getValue().toString());
    }
}
