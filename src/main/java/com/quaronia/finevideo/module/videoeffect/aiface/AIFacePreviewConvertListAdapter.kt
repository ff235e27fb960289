/*
 * Shows a list of image strings as center-cropped thumbnails loaded with Glide, with a border on
 * one selected row. The adapter keeps the selected index itself, and setSelectedPosition rebinds
 * only the old and new rows instead of refreshing the whole list.
 */
package com.quaronia.finevideo.module.videoeffect.aiface

import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemAiFacePreviewBinding

class AIFacePreviewConvertListAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_face_preview) {
    /**
     * Starts at 0, so the first row shows the border before any selection is made.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val itemBinding = ItemAiFacePreviewBinding.bind(holder.itemView)

        if (holder.adapterPosition == selectedPosition) {
            itemBinding.viewSelectBorder.visibility = View.VISIBLE
        } else {
            itemBinding.viewSelectBorder.visibility = View.GONE
        }

        Glide.with(itemBinding.ivImg).asBitmap().load(item).centerCrop().dontAnimate().into(itemBinding.ivImg)
    }

    fun setSelectedPosition(selectedPosition: Int) {
        // Selecting the already selected index returns early, so no row is rebound needlessly.
        if (selectedPosition == this.selectedPosition) {
            return
        }
        // The old index is kept so both rows redraw: moving from 0 to 3 rebinds row 0, which hides
        // its border, and row 3, which shows it.
        val tempPosition = this.selectedPosition
        this.selectedPosition = selectedPosition
        notifyItemChanged(tempPosition)
        notifyItemChanged(this.selectedPosition)
    }
}
