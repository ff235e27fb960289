// Stand-in for the ad SDK's stored values (outside code): strings kept in SharedPreferences, a unique id made once.
package com.kwad.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PrefsUtils {
    private static final String FILE = "ksadsdk_prefs";

    private PrefsUtils() {
    }

    public static void putString(String file, String key, String value) {
        SharedPreferences prefs = PreferenceUtils.getSharedPreferences(file);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static String getString(String file, String key, String defaultValue) {
        SharedPreferences prefs = PreferenceUtils.getSharedPreferences(file);
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    // The SDK config JSON last saved, "" when none is.
    public static String loadConfigString(Context context) {
        return context == null ? "" : context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("sdk_config", "");
    }

    public static String getUniqueId() {
        String id = getString(FILE, "unique_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            putString(FILE, "unique_id", id);
        }
        return id;
    }

    public static long getLastPushTime() {
        SharedPreferences prefs = PreferenceUtils.getSharedPreferences(FILE);
        return prefs == null ? 0L : prefs.getLong("last_push_time", 0L);
    }
}
