/*
 * Reads template configuration JSON and turns it into bean objects, then sorts the resulting
 * layers and assets. Each path-based parser reads the file with FileReader.readFile, returns null
 * on empty content and logs the raw text before decoding it. Image configs go through a lenient
 * Gson instance, and the other formats use Moshi adapters built on each call. Extra and UI data
 * sit under a key chosen by the caller. convertToConfigJson takes JSON text rather than a path,
 * and maps the newer ConfigJsonNew layout onto the same ConfigJson shape that parseConfigJson
 * returns.
 */
package unnamed

import unnamed.StringDecoder
import unnamed.AppLogger as LogPrinter
import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.GsonBuilder
import com.quaronia.finevideo.mvp.model.bean.ConfigJson
import com.quaronia.finevideo.mvp.model.bean.ConfigJsonNew
import com.quaronia.finevideo.mvp.model.bean.ExtraJson
import com.quaronia.finevideo.mvp.model.bean.ImageConfigJson
import com.quaronia.finevideo.mvp.model.bean.ImageUIJson
import com.quaronia.finevideo.mvp.model.bean.Material
import com.quaronia.finevideo.mvp.model.bean.TextUIJson
import com.quaronia.finevideo.mvp.model.bean.UIJson
import com.squareup.moshi.Moshi
import java.util.Collections
import org.json.JSONObject

object ConfigJsonParser {
    fun parseImageConfig(path: String): ImageConfigJson? {
        val content = FileReader.readFile(path)
        if (TextUtils.isEmpty(content)) return null
        LogPrinter.print("${StringDecoder.decode("", "")}${content}")
        // Lenient mode accepts loosely written JSON, but anything Gson still cannot parse throws,
        // because there is no catch here.
        return GsonBuilder().setLenient().create().fromJson(
            content,
            ImageConfigJson::class.java
        )
    }

    fun parseExtraJson(activity: Activity, path: String, word: String): ExtraJson? {
        val content = FileReader.readFile(path)
        if (!TextUtils.isEmpty(content)) {
            try {
                val json = JSONObject(content)
                if (json.has(word)) {
                    val jsonAdapter =
                        Moshi.Builder().build().adapter<ExtraJson>(ExtraJson::class.java)
                    LogPrinter.print("${StringDecoder.decode("", "")}${json.getString(word)}")
                    // If the adapter yields null, null is returned at once and the toast below is
                    // skipped.
                    return jsonAdapter.fromJson(json.getString(word))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached on an empty file, a missing key or any exception. runOnUiThread lets the toast
        // be shown from whatever thread called this.
        if (ChannelConfig.instance.isTestModeEnabled()) {
            activity.runOnUiThread(Runnable {
                ToastUtils.showShort(StringDecoder.decode("", ""), *emptyArray<Any>())
            })
        }
        return null
    }

    fun parseUiJson(type: Int, path: String, word: String): UIJson? {
        val content = FileReader.readFile(path)
        if (TextUtils.isEmpty(content)) return null
        // There is no try/catch here. Invalid JSON throws JSONException, and a null from either
        // adapter fails on !!, so both errors reach the caller.
        val json = JSONObject(content)
        if (json.has(word)) {
            val moshi = Moshi.Builder().build()
            // Types 1 and 3 decode as an image UI and type 4 as a text UI. Any other type, or a
            // missing key, gives null.
            return when (type) {
                1, 3 -> {
                    val jsonAdapter = moshi.adapter<ImageUIJson>(ImageUIJson::class.java)
                    val uiJson = jsonAdapter.fromJson(json.getString(word))!!
                    LogPrinter.print("${StringDecoder.decode("", "")}${json.getString(word)}")
                    uiJson
                }
                4 -> {
                    val jsonAdapter = moshi.adapter<TextUIJson>(TextUIJson::class.java)
                    jsonAdapter.fromJson(json.getString(word))!!
                }
                else -> null
            }
        }
        return null
    }

    /**
     * Collections.sort reorders in place, so the list must be mutable at runtime. The sort is
     * stable, so layers with equal zIndex keep their order.
     */
    fun sortLayers(layers: List<ImageConfigJson.LayersBean>) {
        Collections.sort(
            layers,
            Comparator<ImageConfigJson.LayersBean> { o1, o2 -> compareLayers(o1, o2) })
    }

    /**
     * Orders by ascending zIndex, and a null on either side counts as equal. For example, zIndex 2
     * against 5 gives -1.
     */
    fun compareLayers(o1: ImageConfigJson.LayersBean?, o2: ImageConfigJson.LayersBean?): Int {
        var ret = 0
        if (o1 != null && o2 != null) {
            if (o1.zIndex < o2.zIndex) {
                ret = -1
            } else if (o1.zIndex > o2.zIndex) {
                ret = 1
            }
        }
        return ret
    }

    fun sortMaterials(assets: List<Material>) {
        Collections.sort(
            assets,
            Comparator<Material> { o1, o2 -> compareMaterials(o1, o2) })
    }

    /**
     * Orders by group, then by uiIndex within a group. (group 1, uiIndex 5) against (2, 0) gives
     * -1 because group decides first, and (1, 5) against (1, 3) gives 1.
     */
    fun compareMaterials(o1: Material?, o2: Material?): Int {
        var ret = 0
        if (o1 == null || o2 == null) return ret
        if (o1.group < o2.group) {
            ret = -1
        } else if (o1.group == o2.group && o1.uiIndex < o2.uiIndex) {
            ret = -1
        } else if (o1.group > o2.group) {
            ret = 1
        } else if (o1.group == o2.group && o1.uiIndex > o2.uiIndex) {
            ret = 1
        }
        return ret
    }

    fun sortAssets(assets: List<ConfigJson.Assets>) {
        Collections.sort(
            assets,
            Comparator<ConfigJson.Assets> { o1, o2 -> compareAssets(o1, o2) })
    }

    fun compareAssets(o1: ConfigJson.Assets?, o2: ConfigJson.Assets?): Int {
        var ret = 0
        if (o1 == null || o2 == null) return ret
        if (o1.group < o2.group) {
            ret = -1
        } else if (o1.group == o2.group && o1.uiIndex < o2.uiIndex) {
            ret = -1
        } else if (o1.group > o2.group) {
            ret = 1
        } else if (o1.group == o2.group && o1.uiIndex > o2.uiIndex) {
            ret = 1
        }
        return ret
    }

    /**
     * True only when both lists are non-null, non-empty, the same size and equal at every index.
     * [1, 2] against [1, 2] is true, and two empty lists give false. After one mismatch, equal
     * stays false.
     */
    fun linksEqual(link1: List<Int>?, link2: List<Int>?): Boolean {
        var equal = true
        if (link1 != null && link2 != null && link1.size > 0 && link1.size == link2.size) {
            link1.forEachIndexed { index, value ->
                if (!equal || link2[index] != value) {
                    equal = false
                }
            }
        } else {
            equal = false
        }
        return equal
    }

    // Maps the ConfigJsonNew format onto ConfigJson
    fun convertToConfigJson(src: String): ConfigJson? {
        if (TextUtils.isEmpty(src)) return null
        LogPrinter.print("${StringDecoder.decode("", "")}${src}")
        val moshi = Moshi.Builder().build()
        val configJsonNewAdapter = moshi.adapter<ConfigJsonNew>(
            ConfigJsonNew::class.java
        )
        var configJsonNew: ConfigJsonNew? = null
        try {
            configJsonNew = configJsonNewAdapter.fromJson(src)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (configJsonNew == null) {
            return null
        }
        val configJson = ConfigJson()
        configJson.fps = configJsonNew.fps
        configJson.snap = configJsonNew.snap
        val assets = configJsonNew.assets?.mapNotNullTo(ArrayList<ConfigJson.Assets>()) {
            // This runs inside the mapping lambda, so size is copied from the first ui_group entry
            // only when assets has at least one element. The null check stops it being set again.
            if (configJson.size == null
                && configJsonNew.ui_group != null && configJsonNew.ui_group.isNotEmpty()
            ) {
                configJson.size = configJsonNew.ui_group[0].size
            }
            // Assets without a ui block are dropped by mapNotNullTo.
            if (it?.ui == null) {
                null
            } else {
                val asset = ConfigJson.Assets()
                asset.duration = it.ui.duration
                asset.assetIndex = it.ui.index
                asset.group = it.ui.group
                asset.link = it.ui.link
                asset.uiIndex = it.ui.index
                asset.uiFile = it.ui.f
                asset.key = it.key
                asset.name = it.name
                // Type 2 is rewritten to 4, the value that parseUiJson decodes as a text UI. Every
                // other type is copied unchanged.
                asset.type = if (it.ui.type == 2) {
                    4
                } else {
                    it.ui.type
                }
                asset.ui = it.ui
                it.ui.editSize
                asset
            }
        } ?: ArrayList()
        configJson.assets = assets
        return configJson
    }

    fun parseConfigJson(path: String): ConfigJson? {
        val content = FileReader.readFile(path)
        if (TextUtils.isEmpty(content)) return null
        LogPrinter.print("${StringDecoder.decode("", "")}${content}")
        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter<ConfigJson>(
            ConfigJson::class.java
        )
        var configJson: ConfigJson? = null
        try {
            // The !! holds because the empty check above has already returned on null. Parse
            // errors are printed and give null.
            configJson = jsonAdapter.fromJson(content!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return configJson
    }
}
