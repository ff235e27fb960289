package unnamed

import com.blankj.utilcode.util.Utils

object CacheCleaner {
    /** Deletes what the app's cache folder holds; the folder itself stays. */
    @JvmStatic
    fun clear() {
        Utils.getApp().cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
