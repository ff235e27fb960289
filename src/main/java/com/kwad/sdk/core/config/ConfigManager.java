/*
 * Keeps a registry of config items grouped by key and moves their values between a server JSON
 * object, a single lazily opened SharedPreferences file, and the items themselves. Items are added
 * with register; applyJson then updates the items whose key appears in the JSON, save writes every
 * registered item into one editor and commits it, and load or loadItem read values back. All of
 * these walk the same static map, so an item must be registered before any of these calls can
 * affect it.
 */
package com.kwad.sdk.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kwad.sdk.core.config.item.ConfigItem;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.utils.PreferenceUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ConfigManager {
    /**
     * Key to every item registered under it; the concurrent map and copy-on-write sets let the
     * loops below iterate while another thread registers.
     */
    public static final Map<String, Set<ConfigItem>> itemsByKey = new ConcurrentHashMap<>();
    private static SharedPreferences sharedPreferences = null;

    /**
     * An empty key is ignored, and an item equal to one already in the key's set is not added
     * twice.
     */
    public static <T> void register(@NonNull ConfigItem<T> item) {
        final String key = item.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }

        Set<ConfigItem> items = getItemsByKey(key);
        if (items == null) {
            items = new CopyOnWriteArraySet<>();
            itemsByKey.put(key, items);
        }
        items.add(item);
    }


    /**
     * Synchronized with load so a save and a load never interleave; commit writes to disk
     * synchronously, which is why this belongs off the main thread.
     */
    @WorkerThread
    public synchronized static boolean save(Context context) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            writeToEditor(editor);
            // Returns the commit result, and false above when no preferences could be opened.
            return editor.commit();
        }

        return false;
    }


    /**
     * Each item reads on its own, so one failing item is logged and the rest still load.
     */
    @WorkerThread
    public synchronized static void load(Context context) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            readFromPreferences(prefs);
        }
    }


    /**
     * Returns null both for an empty key and for a key that has no registration yet.
     */
    @Nullable
    private static Set<ConfigItem> getItemsByKey(final String key) {
        Set<ConfigItem> items = null;
        if (!TextUtils.isEmpty(key)) {
            items = itemsByKey.get(key);
        }
        return items;
    }


    /**
     * Items are handed the whole JSON object, not just their own value, and only when their key is
     * present; items whose key is missing keep their current value.
     */
    public static void applyJson(JSONObject dataJson) {
        if (dataJson == null) {
            return;
        }
        for (String key : itemsByKey.keySet()) {
            Set<ConfigItem> items = itemsByKey.get(key);
            if (items != null && !items.isEmpty()) {
                if (dataJson.has(key)) {
                    for (ConfigItem item : items) {
                        if (item != null) {
                            //noinspection unchecked
                            item.parseJson(dataJson);
                        }
                    }
                }
            }
        }
    }


    /**
     * Cached after the first non-null result; if the lookup returns null it is retried on the next
     * call.
     */
    private static SharedPreferences getPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceUtils.getSharedPreferences(StringDecoder.decode("", ""));
        }
        return sharedPreferences;
    }


    /**
     * Unlike reading, an exception from any item's writeTo is not caught here, so it leaves save
     * before commit runs.
     */
    private static void writeToEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            for (String key : itemsByKey.keySet()) {
                Set<ConfigItem> items = itemsByKey.get(key);
                if (items != null && !items.isEmpty()) {
                    for (ConfigItem item : items) {
                        if (item != null) {
                            item.writeTo(editor);
                        }
                    }
                }
            }
        }
    }


    private static void readFromPreferences(SharedPreferences sp) {
        if (sp != null) {
            for (String key : itemsByKey.keySet()) {
                Set<ConfigItem> items = itemsByKey.get(key);
                if (items != null && !items.isEmpty()) {
                    for (ConfigItem item : items) {
                        if (item != null) {
                            try {
                                item.readFrom(sp);
                            } catch (Exception e) {
                                AdLogger.printStackTraceOnly(e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads a single item without touching the others, for example one registered after load
     * already ran.
     */
    public static void loadItem(Context context, ConfigItem<?> item) {
        if (item != null) {
            SharedPreferences prefs = getPreferences();
            if (prefs != null) {
                try {
                    item.readFrom(prefs);
                } catch (Exception e) {
                    AdLogger.printStackTraceOnly(e);
                }
            }
        }
    }
}
