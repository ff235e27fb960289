/*
 * Reads the emoji store's lists from a JSON asset into a ViewModel, and keeps two URL lists in
 * SharedPreferences: the collected pictures and the downloaded ones. getData parses on the IO
 * dispatcher and reports success through jobDone, after which getListDate returns the parsed
 * lists. The companion stores each URL list as one Gson-encoded string under its own key; a change
 * reads the whole list, alters it and writes it back. download fetches a picture through Glide,
 * inserts a MediaStore row, copies the bytes into it and then records the URL.
 */
package com.quaronia.substitute.product.high

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DownloadCallback

/**
 * The emoji store's data: the picture lists parsed from the asset [DATA_FILE], the pictures the user collected, and
 * those downloaded to the gallery (both kept on the device).
 */
class DataParseModel : ViewModel() {

    /** The store's lists of picture URLs. */
    @Keep
    data class ListData(
        val hot: List<String> = emptyList(),
        val like: List<String> = emptyList(),
        val staticExpressionPack: List<String> = emptyList(),
        val dynamicExpressionPack: List<String> = emptyList()
    )

    /**
     * Holds empty lists until a parse succeeds.
     */
    private var listData = ListData()
    private val jobDone = MutableLiveData<Boolean>()

    /** Reads the lists; [getDataJobDone] then says whether that worked. */
    fun getData(context: Context) {
        val assets = context.applicationContext.assets
        viewModelScope.launch(Dispatchers.IO) {
            // Any failure opening or parsing the asset gives null, which keeps the previous lists
            // and posts false.
            val parsed = runCatching {
                InputStreamReader(assets.open(DATA_FILE)).use { Gson().fromJson(it, ListData::class.java) }
            }.getOrNull()
            if (parsed != null) listData = parsed
            jobDone.postValue(parsed != null)
        }
    }

    fun load(context: Context) = getData(context)

    fun getDataJobDone(): LiveData<Boolean> = jobDone

    fun getLoadedStatus(): LiveData<Boolean> = jobDone

    fun getListDate(): ListData = listData

    fun getCollectData(): List<String> = collected()

    fun getCollectedList(): List<String> = collected()

    companion object {
        const val DATA_FILE = "meili_data.json"
        private const val PREFS = "meili_store"
        private const val KEY_COLLECTED = "collected"
        private const val KEY_DOWNLOADED = "downloaded"

        /** The picture [view] shows now, drawn into a new bitmap of its size. */
        @JvmStatic
        fun captureView(context: Context, view: View): Bitmap {
            // Sizes below 1 are raised to 1 because Bitmap.createBitmap rejects a zero width or
            // height, so a view not yet laid out gives a 1×1 bitmap.
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }

        private fun prefs(context: Context = Utils.getApp()) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        // When nothing is stored under the key, the result is an empty list.
        private fun read(key: String): List<String> = prefs().getString(key, null)?.let {
            Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
        } ?: emptyList()

        private fun write(context: Context, key: String, list: List<String>) {
            prefs(context).edit().putString(key, Gson().toJson(list)).apply()
        }

        /** The collected pictures, newest last. */
        fun collected(): List<String> = read(KEY_COLLECTED)

        @JvmStatic
        fun collect(context: Context, url: String) {
            val list = read(KEY_COLLECTED)
            // A URL already in the list isn't added twice; a new one goes to the end.
            if (url !in list) write(context, KEY_COLLECTED, list + url)
        }

        @JvmStatic
        fun save(context: Context, url: String) = collect(context, url)

        // Removes the first entry equal to url; collect adds no duplicates, so that entry is the
        // only one.
        @JvmStatic
        fun delete(context: Context, url: String) = write(context, KEY_COLLECTED, read(KEY_COLLECTED) - url)

        @JvmStatic
        fun isDownloaded(url: String): Boolean = url in read(KEY_DOWNLOADED)

        /** Copies the picture at [url] into the gallery's Pictures; blocks, so call it off the main thread. */
        @JvmStatic
        fun download(context: Context, url: String, callback: DownloadCallback) {
            val ok = runCatching {
                val source = Glide.with(context.applicationContext).asFile().load(url).submit().get()
                // The text after the last dot becomes the extension when it has at most 4
                // characters, otherwise png. For example, "…/a.jpeg" keeps "jpeg", "…/a.webp?x=1"
                // gives "png", and a URL with no dot gives "png".
                val name = "meili-" + System.currentTimeMillis() + "." + (url.substringAfterLast('.', "png").takeIf { it.length <= 4 } ?: "png")
                val values = ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, name) }
                // From Android Q the row names a folder relative to storage and MediaStore places
                // the file there. On older versions the row carries an absolute path in the public
                // Pictures directory, which is created first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                } else {
                    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
                    @Suppress("DEPRECATION")
                    values.put(MediaStore.Images.Media.DATA, File(dir, name).absolutePath)
                }
                val resolver = context.contentResolver
                // A null uri or stream throws inside runCatching, so the download counts as
                // failed.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                resolver.openOutputStream(uri)!!.use { out -> source.inputStream().use { it.copyTo(out) } }
            }.isSuccess
            // Only a successful copy is recorded; the callback gets the result either way.
            if (ok) {
                val list = read(KEY_DOWNLOADED)
                if (url !in list) write(context, KEY_DOWNLOADED, list + url)
            }
            callback.downloadSuccess(ok)
        }
    }
}
