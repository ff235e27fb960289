/*
 * Binds each AIEffectClassifyInfoItem into an item_volcengine_edit_type row and keeps one selected
 * row by adapter position. convert draws a selected or unselected rounded border, the name, the
 * not-convert icon or the bgUrl preview, and a lock tag chosen from lockType. setSelectedPosition
 * moves the selection and redraws only the old and new rows.
 */
package com.quaronia.finevideo.module.aieffect.common.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemVolcengineEditTypeBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import unnamed.ImageLoader
import unnamed.RoundedBorderDrawable

class AIEffectCommonListAdapter() :
    BaseQuickAdapter<AIEffectClassifyInfoItem, BaseViewHolder>(R.layout.item_volcengine_edit_type) {

    /**
     * Starts at 0, so the first row is highlighted before any choice is made; convert compares it
     * with holder.adapterPosition.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: AIEffectClassifyInfoItem) {
        val binding = ItemVolcengineEditTypeBinding.bind(holder.itemView)

        // 更新item选中边框
        if (selectedPosition == holder.adapterPosition) {
            binding.viewSelect.background = RoundedBorderDrawable(true)
        } else {
            binding.viewSelect.background = RoundedBorderDrawable(false)
        }

        binding.tvEditItemName.text = item.name;
        // 如果是原图 就显示不转换的图标
        if (holder.adapterPosition == 0) {
            binding.ivNotConvertHolder.visibility = View.VISIBLE
            binding.ivPreviewHolder.setImageDrawable(null)
        } else {
            binding.ivNotConvertHolder.visibility = View.GONE
            ImageLoader.loadDefault(holder.itemView.context, item.bgUrl, binding.ivPreviewHolder)
        }

        // lockType 1 shows the watch-video tag and 2 or 4 the VIP tag; any other value clears the
        // tag so recycled rows show none.
        when (item.lockType) {
            1 -> {
                binding.ivLockTypeTag.setImageResource(R.drawable.ic_ai_effect_edit_item_lock_type_watch_video_tag)
            }
            2, 4 -> {
                binding.ivLockTypeTag.setImageResource(R.drawable.ic_ai_effect_edit_item_lock_type_vip_tag)
            }
            else -> {
                binding.ivLockTypeTag.setImageDrawable(null)
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        // Reselecting the current row needs no redraw.
        if (position == this.selectedPosition) {
            return
        }
        val previousSelectedPosition = this.selectedPosition
        this.selectedPosition = position
        // Both rows are refreshed: moving from 0 to 3 rebinds row 0 to drop its border and row 3
        // to draw it.
        notifyItemChanged(previousSelectedPosition)
        notifyItemChanged(selectedPosition)
    }
}
