/*
 * Binds VideoItem entries into image rows, each with a rounded cover, an optional tag icon and a
 * mask over the selected row. selectedPosition is shared state: selectPosition and updateData
 * write it, and convert reads it against each holder's layout position. That means the rows whose
 * highlight changes must be rebound through notifyItemChanged before the new value shows.
 */
package com.quaronia.finevideo.module.detail.image_matting.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.ImageLoader

class ImageMattingDetailImageAdapter : BaseQuickAdapter<VideoItem, BaseViewHolder>(
    R.layout.item_image_matting_detail_image,
    mutableListOf()
) {

    /**
     * -1 means no row is selected, because no layout position equals it.
     */
    var selectedPosition = -1

    /**
     * Moves the highlight and redraws only the two affected rows, so moving from 1 to 3 rebinds
     * rows 1 and 3.
     */
    fun selectPosition(position: Int) {
        if (position in 0..<itemCount) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (oldPosition != selectedPosition) {
                notifyItemChanged(oldPosition)
                notifyItemChanged(selectedPosition)
            }
        } else {
            // Out of range: only refresh the previously selected item
            val oldPosition = selectedPosition
            // An out-of-range value such as -1 is stored only when a valid row was highlighted,
            // which clears it; otherwise nothing changes.
            if (oldPosition in 0..<itemCount) {
                selectedPosition = position
                notifyItemChanged(oldPosition)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        val position = holder.layoutPosition
        // The leading space is visible only in row 0.
        holder.setGone(R.id.space_first, position != 0)
        holder.setVisible(R.id.iv_selected_mask, selectedPosition == position)
        ImageLoader.loadWithRadius(
            holder.itemView.context,
            item.coverUrl,
            holder.getView<ImageView>(R.id.iv_image),
            8
        )
        holder.setVisible(
            R.id.iv_vip_tag,
            item.lockType == 2
                    || item.lockType == 4
        )
        // The width is reset on every bind because rows are recycled. A videoType of 2 gets a
        // width of 0 and every other type wraps its content.
        val layoutParams = holder.itemView.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = if (item.videoType == 2) {
            0
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        holder.itemView.layoutParams = layoutParams
    }

    fun updateData(
        list: MutableList<VideoItem>,
        selectedPosition: Int,
        isLoadMore: Boolean = false
    ) {
        // This is set before the data changes, so the rows bound after the change read the new
        // selection.
        this.selectedPosition = selectedPosition
        if (isLoadMore) {
            addData(list)
        } else {
            setNewData(list)
        }
    }
}
