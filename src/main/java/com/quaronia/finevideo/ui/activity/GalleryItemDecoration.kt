/*
 * Spacing for the gallery list: every item gets 15 dp on its right, and only the child at index 0
 * also gets 6 dp on its left.
 */
package com.quaronia.finevideo.ui.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.ui.widget.AutoPollRecyclerView
import unnamed.DensityUtils

/**
 * 画廊分割线
 */
class GalleryItemDecoration(private val recyclerView: AutoPollRecyclerView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This is the index among the parent's currently attached child views, so the left offset
        // goes to whichever child sits at index 0.
        val childAdapterPosition = parent.indexOfChild(view)
        if (childAdapterPosition == 0) {
            // The dp values are converted with the context of the stored recyclerView, not the
            // parent argument.
            outRect.left = DensityUtils.dip2px(6, recyclerView.context)
        }
        outRect.right = DensityUtils.dip2px(15, recyclerView.context)
    }
}
