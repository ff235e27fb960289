/*
 * Feeds a looping gallery of drawable resource ids. The count is Integer.MAX_VALUE, and positions
 * wrap by modulo, so scrolling appears endless.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

class AIEffectHairStyleGuideGalleryAdapter(data: MutableList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_ai_effect_hair_style_guide_gallery,
        data) {

    override fun getItemViewType(position: Int): Int {
        // coerceAtLeast(1) keeps the modulo divisor non-zero.
        return super.getItemViewType(position % (headerLayoutCount + data.size).coerceAtLeast(1))
    }

    override fun getItem(position: Int): Int? {
        // Example: with 3 images, position 7 maps to index 1.
        return data[position % data.size]
    }

    public override fun convert(holder: BaseViewHolder, item: Int) {
        bindImage(holder, item)
    }

    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }

    fun bindImage(holder: BaseViewHolder, data: Int) {
        holder.setImageResource(R.id.iv_image, data)
    }
}
