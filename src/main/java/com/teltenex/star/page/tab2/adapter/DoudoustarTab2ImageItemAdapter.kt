/*
 * Shows each string item as an image with rounded corners. The string is looked up as a mipmap
 * resource name in the app's package, and the image is loaded through ImageLoader with one radius
 * applied to all corners.
 */
package com.teltenex.star.page.tab2.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teltenex.star.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.ImageLoader
import unnamed.dpToPx

class DoudoustarTab2ImageItemAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.doudoustar_item_tab2_image) {

    private val cornerRadius = 12f.dpToPx()

    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        // getIdentifier returns 0 when no mipmap has that name, and that 0 is passed straight to
        // the loader.
        val imageId = imageView.resources.getIdentifier(
            item, "mipmap",
            imageView.context.packageName
        )
        ImageLoader.loadRoundedResourceWithSize(
            imageView.context,
            imageId,
            imageView,
            0,
            cornerRadius,
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
    }
}
