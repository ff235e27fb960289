package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a two-column grid of templates: [left] and [right] at the list's edges, [space] between the columns, and
 * [setTopSpacing] above each item.
 */
class VideoListItemDecoration(private val left: Int, private val right: Int, private val space: Int) :
    RecyclerView.ItemDecoration() {

    private var topSpacing = 0

    fun setTopSpacing(topSpacing: Int) {
        this.topSpacing = topSpacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        if (params.spanSize != 1) return
        val spans = (parent.layoutManager as GridLayoutManager).spanCount
        val column = params.spanIndex
        outRect.left = if (column == 0) left else space / 2
        outRect.right = if (column == spans - 1) right else space / 2
        outRect.top = topSpacing
    }
}
