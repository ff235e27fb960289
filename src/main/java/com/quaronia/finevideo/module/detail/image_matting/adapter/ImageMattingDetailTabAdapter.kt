/*
 * Shows tab items as text labels and styles the one at selectedPosition with larger bold text, an
 * indicator and a different color. selectPosition changes that field and rebinds only the old and
 * new tabs, and convert reads it each time a tab is bound.
 */
package com.quaronia.finevideo.module.detail.image_matting.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import unnamed.StringDecoder

class ImageMattingDetailTabAdapter :
    BaseQuickAdapter<ImageMattingTabItem, BaseViewHolder>(
        R.layout.item_image_matting_detail_classify,
        mutableListOf()
    ) {

    /**
     * The first tab starts out selected.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: ImageMattingTabItem) {
        val textView = holder.getView<TextView>(R.id.tv_classify_name)
        val isSelected = selectedPosition == holder.layoutPosition
        val encodedColor = if (isSelected) {
            ""
        } else {
            ""
        }
        val decodeKey = if (isSelected) {
            ""
        } else {
            ""
        }
        // The selected and unselected states each pass their own string and key to StringDecoder.
        // Color.parseColor then throws IllegalArgumentException if the decoded text is not a color
        // it recognizes.
        val color = StringDecoder.decode(encodedColor, decodeKey)

        textView.text = item.name
        textView.setTextColor(Color.parseColor(color))
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (isSelected) 18f else 14f
        )
        textView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        holder.setVisible(R.id.iv_indicator, isSelected)
    }

    fun selectPosition(position: Int) {
        // A position outside the current items is ignored, so the previous selection stays.
        if (position !in 0..<itemCount) {
            return
        }
        val oldPosition = selectedPosition
        selectedPosition = position
        // Selecting the tab that is already selected triggers no redraw.
        if (oldPosition != selectedPosition) {
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }
}
