/*
 * Item decoration for the plan list that sets each item's left offset: 16dp for the first child
 * and 10dp for every other child.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils

class SubscribePlanItemDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // This is the index among the views currently attached, not the adapter position. The 16dp
        // goes to whichever item sits at child index 0, which need not be adapter position 0.
        val childPosition = recyclerView.indexOfChild(view)
        // The first child gets a wider left margin than the others
        if (childPosition == 0) {
            outRect.left = DensityUtils.dp2px(16, recyclerView.context)
        } else {
            outRect.left = DensityUtils.dp2px(10, recyclerView.context)
        }
    }

}
