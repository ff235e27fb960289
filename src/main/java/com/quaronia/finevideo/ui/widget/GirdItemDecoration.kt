package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a [spanCount]-column grid: [edge] left of the first and right of the last column, [columnSpace] between columns,
 * [rowSpace] between rows and [top] above the first row.
 */
class GirdItemDecoration(
    private val edge: Int,
    private val columnSpace: Int,
    private val rowSpace: Int,
    private val top: Int,
    private val spanCount: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // Each cell gives up the same width, so the columns stay equal.
        val total = 2 * edge + (spanCount - 1) * columnSpace
        val share = total / spanCount
        outRect.left = edge + column * (columnSpace - share)
        outRect.right = share - outRect.left
        outRect.top = if (position < spanCount) top else rowSpace
    }
}
