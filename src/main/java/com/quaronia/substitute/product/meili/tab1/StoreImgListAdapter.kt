/*
 * Binds each URL string to the ImageView with id image in the item layout given by the caller,
 * loading it with Glide.
 */
package com.quaronia.substitute.product.meili.tab1

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.substitute.R
import unnamed.DensityUtils
import unnamed.ImageRequestOptions
import unnamed.RoundedCornersTransformation

class StoreImgListAdapter(layoutResId: Int, dateList : List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, dateList) {
    /**
     * The rounding options are rebuilt on every bind, with a 5dp radius on all corners and a
     * transparent placeholder.
     */
    override fun convert(holder: BaseViewHolder, item : String) {
        val image = holder.getView<ImageView>(R.id.image)
        val roundedCornersTransform = RoundedCornersTransformation(holder.itemView.context, DensityUtils.dp2px(5, holder.itemView.context).toFloat())
        roundedCornersTransform.setCorners(true, true, true, true)
        val imageOption = ImageRequestOptions.placeholderOf(R.color.transparent).transform(roundedCornersTransform)
        Glide.with(holder.itemView.context).load(item).apply(imageOption).into(image)
    }
}
