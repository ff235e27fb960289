/*
 * Builds a float window from a FloatConfig: it takes or inflates the view, wraps it in a
 * FrameLayout and adds that to the WindowManager. It then reports the outcome to the listener and
 * to both config callbacks. frame holds the added root and is the only sign of a live window;
 * setVisibility and dismiss act on it. dismiss clears it and has FloatManager drop the tag.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.lzf.easyfloat.data.FloatConfig

/**
 * One float window of [FloatManager]: the config's view added to the WindowManager, over the activity
 * (or over all apps when created from another context).
 */
class FloatWindow(private val context: Context, val config: FloatConfig) {

    interface FloatWindowListener {
        fun onResult(success: Boolean)
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var frame: FrameLayout? = null

    /** Creates the window and reports whether it was added. */
    fun setFloatWindowListener(listener: FloatWindowListener) {
        // A ready layoutView wins over layoutId; with neither, view stays null and no window is
        // added.
        val view = config.layoutView ?: config.layoutId?.let { LayoutInflater.from(context).inflate(it, null) }
        var error: String? = if (view == null) "No layout for the float window." else null
        if (view != null) {
            val root = FrameLayout(context).apply { addView(view) }
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                if (context is Activity) WindowManager.LayoutParams.TYPE_APPLICATION
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
            ).apply {
                if (context is Activity) token = context.window.decorView.windowToken
            }
            root.visibility = if (config.needShow) View.VISIBLE else View.GONE
            try {
                windowManager.addView(root, params)
                frame = root
            } catch (e: RuntimeException) {
                // A failed addView leaves frame null, so success is false and the exception text
                // goes to the callbacks.
                error = e.message ?: e.toString()
            }
        }
        val success = frame != null
        listener.onResult(success)
        config.callbacks?.onResult(success, error, view)
        config.floatCallbacks?.builder?.onResult?.invoke(success, error, view)
    }

    fun setVisibility(visibility: Int, needShow: Boolean) {
        config.needShow = needShow
        frame?.visibility = visibility
    }

    /** Removes the window; force: at once, even while it is not shown. */
    fun dismiss(force: Boolean) {
        val root = frame ?: return
        // Without force, a window that is GONE or INVISIBLE stays added.
        if (!force && root.visibility != View.VISIBLE) return
        frame = null
        windowManager.removeViewImmediate(root)
        FloatManager.removeFloat(config.floatTag)
    }

    fun close() = dismiss(false)
}
