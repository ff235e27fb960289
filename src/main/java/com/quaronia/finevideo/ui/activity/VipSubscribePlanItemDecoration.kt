/*
 * Left spacing for the subscription plan list: 16 dp before the child at index 0 and 10.5 dp
 * before every other child. The top, right and bottom offsets stay zero.
 */
package com.quaronia.finevideo.ui.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils

class VipSubscribePlanItemDecoration(
    private val recyclerView: RecyclerView,
    private val vipActivity: VipActivity
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call resets all four offsets to zero first, so only the left offset is set
        // below.
        super.getItemOffsets(outRect, view, parent, state)
        // The index comes from the stored recyclerView rather than the parent argument, and it
        // counts attached child views.
        val childAdapterPosition = recyclerView.indexOfChild(view)
        if (childAdapterPosition != 0) {
            // The 10.5 value is a Float, so it goes through the Float overload of dip2px; the 16
            // below uses the Int overload.
            outRect.left = DensityUtils.dip2px(
                10.5F, vipActivity
            )
        } else {
            outRect.left = DensityUtils.dip2px(
                16, vipActivity
            )
        }
    }
}
