/*
 * Keeps values in two SharedPreferences files: plain values go in one, and other objects go in a
 * second as their class name, a newline and their Gson JSON. An in-memory map caches decoded
 * objects. put clears the key from both files and from the cache before it writes, so a key holds
 * only one kind of value. The typed readers look only at the plain file, while get and getObject
 * check the cache and the object file first.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's key-value store, kept in SharedPreferences so values outlive the process.
 * Strings, numbers and booleans are stored as they are; any other object is stored as its class name
 * and its JSON, and read back as an object of that class.
 */
object DownloadCache {
    private const val PREFS = "download_cache"
    private const val OBJECTS = "download_cache_objects"
    private const val DOWNLOAD_PATH = "downloadPath:"
    private val gson = Gson()
    /**
     * Filled by put and by the first successful getObject, and cleared per key by put and remove.
     * It holds the very instance that was stored, so changes made to that object after put show up
     * on later reads in this process but not in the stored JSON.
     */
    private val objects = ConcurrentHashMap<String, Any>()

    @JvmStatic
    val instance: DownloadCache
        get() = this

    /**
     * Each access asks the application for the preferences, so Utils must already hold the
     * application.
     */
    private val prefs: SharedPreferences
        get() = Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private val objectPrefs: SharedPreferences
        get() = Utils.getApp().getSharedPreferences(OBJECTS, Context.MODE_PRIVATE)

    /** Stores [value] under [key]; null removes the key. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        // The cached object and any stored object form are dropped first, whatever the new value
        // is, so an old object can't shadow a new plain value in get.
        objects.remove(key)
        val plain = prefs.edit()
        val objs = objectPrefs.edit().remove(key)
        when (value) {
            null -> plain.remove(key)
            is String -> plain.putString(key, value)
            is Int -> plain.putInt(key, value)
            is Long -> plain.putLong(key, value)
            is Boolean -> plain.putBoolean(key, value)
            is Float -> plain.putFloat(key, value)
            is Double -> plain.putFloat(key, value.toFloat())
            is CharSequence -> plain.putString(key, value.toString())
            else -> {
                // The plain value is removed, so getInt, getString and the like fall back to their
                // defaults for this key.
                plain.remove(key)
                objects[key] = value
                objs.putString(key, value.javaClass.name + '\n' + gson.toJson(value))
            }
        }
        // apply updates the in-memory preferences at once and writes to disk later.
        plain.apply()
        objs.apply()
    }

    /** The value stored under [key] (an object comes back as its class), or null. */
    @JvmStatic
    fun get(key: String): Any? = getObject(key) ?: prefs.all[key]

    /** The value stored under [key] when it has the type of [default], else [default]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T {
        val value = get(key) ?: return default
        // For example, a stored Int 5 read with default 0 gives 5, but with default 0L it gives
        // 0L, because an Integer is not a Long. A null default accepts any stored value unchecked.
        return if (default == null || default!!::class.javaObjectType.isInstance(value)) value as T else default
    }

    @JvmStatic
    fun getObject(key: String): Any? {
        objects[key]?.let { return it }
        val stored = objectPrefs.getString(key, null) ?: return null
        val cut = stored.indexOf('\n')
        // A string with no newline is not in the class-name-then-JSON form and reads as null.
        if (cut < 0) return null
        return try {
            // A missing class or a Gson failure lands in the catch and gives null, and the stored
            // string stays. A successful read is cached, so later calls return the same instance.
            gson.fromJson(stored.substring(cut + 1), Class.forName(stored.substring(0, cut)))?.also { objects[key] = it }
        } catch (e: Exception) {
            AppLogger.warn("DownloadCache", "cannot read $key: $e")
            null
        }
    }

    @JvmStatic
    fun putObject(key: String, value: Any?) = put(key, value)

    @JvmStatic
    fun getRaw(key: String): Any? = get(key)

    @JvmStatic
    fun putValue(key: String, value: Any?) = put(key, value)

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, default: String = ""): String = prefs.all[key]?.toString() ?: default

    @JvmStatic
    fun readString(key: String): String = getString(key)

    @JvmStatic
    fun read(key: String): String = getString(key)

    @JvmStatic
    fun getCached(key: String): String = getString(key)

    @JvmStatic
    fun putString(key: String, value: String?) = put(key, value)

    @JvmStatic
    fun write(key: String, value: String?) = put(key, value)

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, default: Int = 0): Int = (prefs.all[key] as? Number)?.toInt() ?: default

    @JvmStatic
    fun getIntValue(key: String): Int = getInt(key)

    @JvmStatic
    fun putInt(key: String, value: Int) = put(key, value)

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, default: Long = 0L): Long = (prefs.all[key] as? Number)?.toLong() ?: default

    @JvmStatic
    fun putLong(key: String, value: Long) = put(key, value)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.all[key] as? Boolean ?: default

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun hasKey(key: String): Boolean = prefs.contains(key) || objectPrefs.contains(key)

    @JvmStatic
    fun remove(key: String) {
        objects.remove(key)
        prefs.edit().remove(key).apply()
        objectPrefs.edit().remove(key).apply()
    }

    /** Where the file downloaded from [url] was saved, or "" when it was not. */
    @JvmStatic
    fun getDownloadPath(url: String?): String = getString(DOWNLOAD_PATH + url)

    @JvmStatic
    fun saveDownloadPath(url: String?, path: String) = put(DOWNLOAD_PATH + url, path)

    @JvmStatic
    fun removeDownloadPath(url: String?) = remove(DOWNLOAD_PATH + url)
}
