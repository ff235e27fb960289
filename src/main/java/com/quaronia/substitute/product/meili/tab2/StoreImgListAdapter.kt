/*
 * Binds each URL string to the ImageView with id image inside a row layout that the caller
 * chooses, loading it with Glide behind a transparent placeholder and 5 dp rounded corners. The
 * list passed in becomes the adapter's data, so its owner changes it and calls notify.
 */
package com.quaronia.substitute.product.meili.tab2

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.substitute.R
import unnamed.DensityUtils
import unnamed.RoundedCornersTransformation

class StoreImgListAdapter(layoutResId: Int, dateList: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, dateList) {

    override fun convert(holder: BaseViewHolder, item: String) {

        // Every layout passed in must contain an ImageView with this id.
        val ivImage = holder.getView<ImageView>(R.id.image)
        // A new rounded-corner transformation is built on each bind, using the row view's context
        // for density.
        val radius = DensityUtils.dp2px(5, holder.itemView.context)
        val transformation = RoundedCornersTransformation(holder.itemView.context, radius)

        transformation.setCorners(true, true, true, true)

        val requestOptions =
            RequestOptions.placeholderOf(R.color.transparent).transform(transformation)

        Glide.with(holder.itemView.context).load(item).apply(requestOptions).into(ivImage)

    }
}
