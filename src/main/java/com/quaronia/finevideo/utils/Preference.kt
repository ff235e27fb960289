/*
 * Reads and writes values in one app-private SharedPreferences file through Kotlin property
 * delegation. getValue and setValue forward to findPreference and putPreference using the
 * delegate's own name as the key. The runtime type of the default or the written value picks the
 * typed getter or putter, and any other type goes through Java serialization into a URL-encoded
 * string. The companion holds a single lazily opened preferences instance that every delegate
 * shares, plus helpers that act on it directly.
 */
package com.quaronia.finevideo.utils

import android.annotation.SuppressLint
import android.content.Context
import com.quaronia.finevideo.AppContext
import kotlin.reflect.KProperty
import unnamed.StringDecoder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset

class Preference<T>(val name: String,
                        private val default: T
) {

    companion object {
        private val prefsName = StringDecoder.decode("", "")
        /**
         * Opened on first access, so AppContext.instance must be ready before any preference is
         * first read or written.
         */
        private val prefs by lazy {
            AppContext.instance
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        }

        fun contains2(key: String): Boolean = prefs.contains(key)
        fun getAll2(): Map<String, *> = prefs.all
        /**
         * apply() updates the in-memory map at once and writes to disk in the background.
         */
        fun remove2(key: String) = prefs.edit().remove(key).apply()
        fun clear2() = prefs.edit().clear().apply()

    }


     /**
      * The delegated property is ignored and the key is always the constructor name, so two
      * delegates with the same name share one stored value.
      */
     operator fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreference(name, default)

     operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putPreference(name, value)

    /**
     * The branch follows the runtime type of default, not T; for example, Preference("count", 0)
     * reads through getInt, and a stored value of another type makes the getter throw
     * ClassCastException.
     */
    fun findPreference(name: String, default: T): T = with(prefs) {
        @Suppress("UNCHECKED_CAST")
        val res: Any = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)!!
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> deserialize(getString(name, serialize(default))!!)
        }
        res as T
    }

    @SuppressLint("CommitPrefEdits")
    fun putPreference(name: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> putString(name, serialize(value))
        }.apply()
    }

    /**
     * obj must be Serializable or writeObject throws; the bytes become a string through a decoded
     * charset name and are then URL-encoded, and deserialize must undo both steps with matching
     * names to get the object back.
     */
    fun <A> serialize(obj: A): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(obj)
        val serializeStr = URLEncoder.encode(byteArrayOutputStream.toString(StringDecoder.decode("", "")), StringDecoder.decode("", ""))
        objectOutputStream.close()
        byteArrayOutputStream.close()
        return serializeStr
    }

    /**
     * Reverses serialize: it URL-decodes, turns the text back into bytes and reads one object; the
     * result is cast without a check, so a wrong type fails only where the caller uses it.
     */
    fun <A> deserialize(str: String): A {
        val redStr = URLDecoder.decode(str, StringDecoder.decode("", ""))
        val byteArrayInputStream = ByteArrayInputStream(redStr.toByteArray(Charset.forName(StringDecoder.decode("", ""))))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val obj = objectInputStream.readObject()
        objectInputStream.close()
        byteArrayInputStream.close()
        @Suppress("UNCHECKED_CAST")
        return obj as A
    }

}
