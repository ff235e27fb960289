package com.quaronia.substitute.product.high

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spaces the items of a staggered grid: [edge] at the list's left and right sides, [top] above the first row,
 * [bottom] below every item, and half of [setSpacing]'s gap on each side between two columns.
 */
class StaggeredItemDecoration(private val edge: Int, private val top: Int, private val bottom: Int) :
    RecyclerView.ItemDecoration() {

    private var spacing = 0

    fun setSpacing(spacing: Int) {
        this.spacing = spacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        val spanCount = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: 1
        val column = params?.spanIndex ?: 0
        outRect.left = if (column == 0) edge else spacing / 2
        outRect.right = if (column == spanCount - 1) edge else spacing / 2
        outRect.top = if (parent.getChildAdapterPosition(view) < spanCount) top else 0
        outRect.bottom = bottom
    }
}
