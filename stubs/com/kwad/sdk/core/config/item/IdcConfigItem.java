// Stand-in for the ad SDK's server-site (IDC) config item (outside code): an IdcConfig model read from the config
// JSON and kept in SharedPreferences as its JSON text; null until one comes.
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import com.kwad.sdk.core.network.idc.model.IdcConfig;

import org.json.JSONObject;

public class IdcConfigItem extends ConfigItem<IdcConfig> {
    public IdcConfigItem(String key) {
        super(key, null);
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null && json.optJSONObject(getKey()) != null) {
            setValue(parse(json.optJSONObject(getKey())));
        }
    }

    @Override
    public void readFrom(SharedPreferences prefs) {
        String text = prefs.getString(getKey(), null);
        if (text != null) {
            try {
                setValue(parse(new JSONObject(text)));
            } catch (Exception ignored) {
                // a broken value leaves the item as it was
            }
        }
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putString(getKey(), getValue() == null ? null : getValue().toJson().toString());
    }

    private static IdcConfig parse(JSONObject json) {
        IdcConfig config = new IdcConfig();
        config.parseJson(json);
        return config;
    }
}
