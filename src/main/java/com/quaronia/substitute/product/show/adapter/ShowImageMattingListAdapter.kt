/*
 * Binds each matting picture's background URL into its row's image view; BaseQuickAdapter holds
 * the list and inflates show_item_image_matting for each row.
 */
package com.quaronia.substitute.product.show.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.substitute.R
import com.quaronia.substitute.product.high.tab1.ImgInfoResponse

/** The pictures of one image-matting category. */
class ShowImageMattingListAdapter(data: List<ImgInfoResponse>) :
    BaseQuickAdapter<ImgInfoResponse, BaseViewHolder>(R.layout.show_item_image_matting, data) {
    override fun convert(holder: BaseViewHolder, item: ImgInfoResponse) {
        // Calling into() on a recycled ImageView replaces that view's earlier Glide request.
        Glide.with(holder.itemView).load(item.background_resource_url).into(holder.getView<ImageView>(R.id.iv_image))
    }
}
