package com.quaronia.finevideo.ui.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

/**
 * The colour swatches of the meme text (#rrggbb strings). The background list ([withNone]) starts with a "none" entry.
 * The selected swatch is framed.
 */
class EmojiColorAdapter @JvmOverloads constructor(colors: MutableList<String>, private val withNone: Boolean = false) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_emoji_color, colors) {

    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val position = helper.layoutPosition
        val swatch = helper.getView<View>(R.id.v_color)
        val none = (withNone && position == 0) || !item.startsWith("#")
        swatch.setBackgroundColor(if (none) Color.TRANSPARENT else Color.parseColor(item))
        helper.setVisible(R.id.iv_none, none)
        helper.setVisible(R.id.v_selected, position == selectedPosition)
    }
}
