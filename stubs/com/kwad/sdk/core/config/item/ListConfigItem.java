// Stand-in for the ad SDK's string list config item (outside code): a JSON array, kept in SharedPreferences as text.
package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ListConfigItem extends ConfigItem<List<String>> {
    public ListConfigItem(String key, List<String> defaultValue) {
        super(key, defaultValue);
    }

    public List<String> getStringList() {
        return getValue();
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null && json.optJSONArray(getKey()) != null) {
            setValue(toList(json.optJSONArray(getKey())));
        }
    }

    @Override
    public void readFrom(SharedPreferences prefs) {
        String text = prefs.getString(getKey(), null);
        if (text != null) {
            try {
                setValue(toList(new JSONArray(text)));
            } catch (Exception ignored) {
                // a broken value leaves the item as it was
            }
        }
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putString(getKey(), new JSONArray(getValue()).toString());
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
