package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * A vertical layout whose first child (the preview) scrolls away when the list below it is dragged up, and comes back when
 * it is dragged down; a drag that ends snaps it to whichever of expanded or collapsed is nearer. The list hands its drags
 * in ([dispatchDrag], [dispatchScrollEnd]).
 */
class CoordinatorLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface ScrollListener {
        fun onScrollFinished()
        fun onExpandChanged(isExpand: Boolean)
        fun onParentScrollChanged(expanded: Int)
    }

    private var listener: ScrollListener? = null
    private var lastY = 0f

    init {
        orientation = VERTICAL
    }

    private val maxScroll: Int get() = getChildAt(0)?.height ?: 0

    var isCollapsed: Boolean = false
        set(value) {
            field = value
            scrollTo(0, if (value) maxScroll else 0)
            listener?.onParentScrollChanged(scrollY)
            listener?.onExpandChanged(!value)
        }

    fun setOnScrollListener(listener: ScrollListener?) {
        this.listener = listener
    }

    /** A drag of the list at ([x], [y]); [eventId] is its motion action. */
    fun dispatchDrag(x: Float, y: Float, eventId: Int) {
        if (eventId == MotionEvent.ACTION_DOWN) {
            lastY = y
            return
        }
        val next = (scrollY + (lastY - y)).toInt().coerceIn(0, maxScroll)
        lastY = y
        scrollTo(0, next)
        listener?.onParentScrollChanged(next)
    }

    /** The drag ended: snap to the nearer state. */
    fun dispatchScrollEnd(eventId: Int) {
        isCollapsed = scrollY > maxScroll / 2
        listener?.onScrollFinished()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The list below the preview also fills the room the preview leaves when it scrolls away.
        val last = getChildAt(childCount - 1) ?: return
        if (childCount > 1 && maxScroll > 0) {
            last.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(last.measuredHeight + maxScroll, MeasureSpec.EXACTLY))
        }
    }
}
