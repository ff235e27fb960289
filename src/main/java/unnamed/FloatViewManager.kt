package unnamed

import android.content.Context
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils

/** Shows a view over the top activity's window under a key, and removes it by the same key. */
object FloatViewManager {
    private val views = HashMap<String, Pair<View, WindowManager>>()

    fun show(key: String, view: View, layoutParams: WindowManager.LayoutParams) {
        remove(key)
        val activity = ActivityUtils.getTopActivity() ?: return
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.addView(view, layoutParams)
        views[key] = view to windowManager
    }

    fun remove(key: String) {
        val (view, windowManager) = views.remove(key) ?: return
        if (view.isAttachedToWindow) {
            windowManager.removeViewImmediate(view)
        }
    }
}
