package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spacing of a two-column staggered list: [left] and [right] at the list's edges, [space] between the columns, and
 * [setBottomSpacing] below each item (by default [space]).
 */
class StaggeredItemDecoration(private val left: Int, private val right: Int, private val space: Int) :
    RecyclerView.ItemDecoration() {

    private var bottomSpacing = space

    fun setBottomSpacing(bottomSpacing: Int) {
        this.bottomSpacing = bottomSpacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (params.isFullSpan) return
        val spans = (parent.layoutManager as StaggeredGridLayoutManager).spanCount
        outRect.left = if (params.spanIndex == 0) left else space / 2
        outRect.right = if (params.spanIndex == spans - 1) right else space / 2
        outRect.bottom = bottomSpacing
    }
}
