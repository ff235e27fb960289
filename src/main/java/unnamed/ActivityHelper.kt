package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Keeps the content of a full-screen [activity] above the soft keyboard: whenever the visible
 * frame shrinks, the content view is resized to it.
 */
class ActivityHelper(activity: Activity) {
    private val content: View? = (activity.findViewById<View>(android.R.id.content) as? FrameLayout)?.getChildAt(0)
    private var lastHeight = 0

    init {
        content?.viewTreeObserver?.addOnGlobalLayoutListener { resize() }
    }

    private fun resize() {
        val view = content ?: return
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        val visible = frame.bottom - frame.top
        if (visible == lastHeight) return
        lastHeight = visible
        val full = view.rootView.height
        val params = view.layoutParams ?: return
        params.height = if (full - visible > full / 4) visible else ViewGroup.LayoutParams.MATCH_PARENT
        view.requestLayout()
    }
}
