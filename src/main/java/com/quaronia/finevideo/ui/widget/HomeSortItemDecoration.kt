package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces a horizontal list: [space] between items, [vertical] above and below, [edge] before the first and after the last. */
class HomeSortItemDecoration(private val space: Int, private val vertical: Int, private val edge: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = if (position == 0) edge else space / 2
        outRect.right = if (position == count - 1) edge else space / 2
        outRect.top = vertical
        outRect.bottom = vertical
    }
}
