/*
 * Decides, for each touch sequence, whether a vertical drag scrolls the list or goes to the parent
 * through the listener. The owner must keep the parent's scroll range and position current through
 * the setters, because parentTakes reads only those copies. Once a move hands over, handingOver
 * stays set until the finger lifts, the gesture is cancelled or resetScroll is called. With no
 * listener the list behaves as a plain RecyclerView.
 */
package com.quaronia.finevideo.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/**
 * The list under a collapsible preview: while the preview is not collapsed, or the list is at its top and is pulled down,
 * its drags go to the parent ([onCoordinatorListener]) instead of scrolling it; a tap then goes to the item under it.
 */
class CoordinatorRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface CoordinatorListener {
        fun onChildClick(sourceX: Int, sourceY: Int)
        fun onDrag(sourceX: Float, sourceY: Float, eventId: Int)
        fun onScrollEnd(eventId: Int)
    }

    var onCoordinatorListener: CoordinatorListener? = null
    private var maxParentScrollRange = 0
    private var parentScrollY = 0
    private var expanded = true
    private var downX = 0f
    private var downY = 0f
    private var lastY = 0f
    private var handingOver = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setMaxParentScrollRange(range: Int) {
        maxParentScrollRange = range
    }

    fun setCurrentParenScrollY(scrollY: Int) {
        parentScrollY = scrollY
    }

    fun setExpand(isExpand: Boolean) {
        expanded = isExpand
    }

    fun resetScroll() {
        handingOver = false
    }

    /**
     * dy is positive when the finger moves down. With a range of 600, a parent at 300 takes any
     * move, while a parent at 600 takes only a downward pull with the list already at its top.
     */
    private fun parentTakes(dy: Float): Boolean =
        parentScrollY < maxParentScrollRange || (dy > 0 && !canScrollVertically(-1))

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        val listener = onCoordinatorListener ?: return super.onTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Screen coordinates stay steady while the parent scrolls this view under the
                // finger.
                downX = e.rawX
                downY = e.rawY
                lastY = e.rawY
                handingOver = false
                listener.onDrag(e.rawX, e.rawY, MotionEvent.ACTION_DOWN)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!handingOver && parentTakes(e.rawY - lastY)) handingOver = true
                lastY = e.rawY
                if (handingOver) {
                    listener.onDrag(e.rawX, e.rawY, MotionEvent.ACTION_MOVE)
                    // Returning without calling super keeps the list from scrolling on a
                    // handed-over move.
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (handingOver) {
                val tapped = Math.abs(e.rawX - downX) < touchSlop && Math.abs(e.rawY - downY) < touchSlop
                // A tap counts only when neither axis moved past the touch slop, and a cancel
                // never clicks.
                if (tapped && e.actionMasked == MotionEvent.ACTION_UP) listener.onChildClick(e.rawX.toInt(), e.rawY.toInt())
                listener.onScrollEnd(e.actionMasked)
                handingOver = false
                return true
            }
        }
        return super.onTouchEvent(e)
    }
}
