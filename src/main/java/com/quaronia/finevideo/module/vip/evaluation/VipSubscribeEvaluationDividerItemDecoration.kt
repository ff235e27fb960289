/*
 * Reserves a strip under each item and paints it with dividerColor, inset 16 dp from both padded
 * edges. getItemOffsets makes the gap and onDraw fills it, so both use the same dividerHeight.
 */
package com.quaronia.finevideo.module.vip.evaluation

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils

class VipSubscribeEvaluationDividerItemDecoration(
    @JvmField val dividerHeight: Int,
    @JvmField val dividerColor: Int
) : RecyclerView.ItemDecoration() {

    @JvmField
    val dividerPaint = Paint()

    /**
     * The paint is set up once, at construction, from the constructor's color.
     */
    init {
        dividerPaint.color = dividerColor
        dividerPaint.style = Paint.Style.FILL
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item, the last one too, gets dividerHeight of bottom space, but onDraw paints no
        // bar under the last child.
        outRect.bottom = dividerHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // With a width of 1080 px, no padding and a density of 3, left is 48 and right is 1032.
        val left = parent.paddingLeft + DensityUtils.dpToPx(16, parent.context)
        val right = parent.width - parent.paddingRight - DensityUtils.dpToPx(16, parent.context)
        val childCount = parent.childCount

        // no divider below the last visible child
        for (i in 0 until childCount - 1) {
            val child: View = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The bar starts below the child's bottom margin, so it lands inside the offset made
            // by getItemOffsets.
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerHeight
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint)
        }
    }
}
