@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import unnamed.AppLogger as Logger
import android.content.Context
import android.view.View
import com.lzf.easyfloat.data.FloatConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * Manage float windows.
 */

object FloatManager {

    const val DEFAULT_TAG = "default"

    // 存放所有已创建的浮窗
    private val floatWindows = ConcurrentHashMap<String, FloatWindow>()

    /**
     * get all the float window that have been created.
     */
    fun getFloatWindows(): ConcurrentHashMap<String, FloatWindow> {
        return floatWindows
    }

    /**
     * create float window.
     */
    fun createFloatWindow(context: Context, config: FloatConfig) {
        if (hasFloatTag(config)) {
            config.callbacks?.onResult(
                false,
                "Tag exception. You need to set different EasyFloat tag.",
                null
            )
            config.floatCallbacks?.builder?.onResult?.invoke(
                false,
                "Tag exception. You need to set different EasyFloat tag.",
                null
            )
            Logger.warn("Tag exception. You need to set different EasyFloat tag.")
            return
        }
        val floatWindow = FloatWindow(context, config)
        floatWindow.setFloatWindowListener(
            CreateCallback(config, floatWindow)
        )
    }

    /**
     * show or hide float windows's visibility by tag. If you need show or hide,
     * you should confirm your float has invoke after creating success.
     */
    fun setFloatVisibility(
        isShow: Boolean,
        tag: String? = null,
        needShow: Boolean = getFloatWindow(tag)?.config?.needShow ?: true
    ): Unit? = getFloatWindow(tag)?.setVisibility(if (isShow) View.VISIBLE else View.GONE, needShow)

    /**
     * dismiss float windows by tag.
     */
    fun dismissFloat(tag: String? = null, force: Boolean = false): Unit? = getFloatWindow(tag)?.run {
        if (force) dismiss(true) else close()
    }

    /**
     * check tag exist.
     */
    fun hasFloatTag(config: FloatConfig): Boolean {
        config.floatTag = getTagOrDefault(config.floatTag)
        return floatWindows.containsKey(config.floatTag!!)
    }

    /**
     * remove float window by tag.
     */
    fun removeFloat(floatTag: String?): FloatWindow? {
        return floatWindows.remove(getTagOrDefault(floatTag))
    }

    /**
     * get float window by tag.
     */
    fun getFloatWindow(tag: String?): FloatWindow? {
        return floatWindows[getTagOrDefault(tag)]
    }

    /**
     * the float tag will be default if user not set tag for float.
     */
    fun getTagOrDefault(tag: String?) = tag ?: DEFAULT_TAG
}
