/*
 * Binds a tab-one record into a banner page: the record's three image names are turned into mipmap
 * resource ids and loaded with rounded corners, and its text content is set directly. The banner
 * library calls getLayoutId for the page layout and bindData for each page.
 */
package com.teltenex.star.page.tab1.adapter

import android.widget.ImageView
import android.widget.TextView
import com.teltenex.star.R
import com.teltenex.star.page.tab1.bean.DoudoustarTab1Data
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.DensityUtils as DisplayUtils
import unnamed.ImageLoader

class DoudoustarTab1BannerAdapter : BaseBannerAdapter<DoudoustarTab1Data>() {

    /**
     * Both radii are converted from dp once, when the adapter is created; the smaller one is used
     * for the two side images.
     */
    val smallCornerRadius = DisplayUtils.dp2px(12f)
    val coverCornerRadius = DisplayUtils.dp2px(20f)

    override fun bindData(
        holder: BaseViewHolder<DoudoustarTab1Data>,
        data: DoudoustarTab1Data,
        position: Int,
        pageSize: Int
    ) {

        // Images are resolved by name from the mipmap resources
        val coverId = holder.itemView.context.resources.getIdentifier(
            data.coverIdStr,
            "mipmap",
            holder.itemView.context.packageName
        )
        val coverImage = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
        val imageView1 = holder.itemView.findViewById<ImageView>(R.id.iv_img1)
        val imageView2 = holder.itemView.findViewById<ImageView>(R.id.iv_img2)
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = data.content

        // otherImageIdStr must hold at least two names, since indexes 0 and 1 are read;
        // getIdentifier yields 0 when no mipmap has that name.
        val imageId1 = holder.itemView.context.resources.getIdentifier(
            data.otherImageIdStr[0],
            "mipmap",
            holder.itemView.context.packageName
        )
        val imageId2 = holder.itemView.context.resources.getIdentifier(
            data.otherImageIdStr[1],
            "mipmap",
            holder.itemView.context.packageName
        )
        // The cover gets the larger 20dp radius and the two other images the 12dp one, with all
        // four corners rounded.
        ImageLoader.loadRoundedResourceWithSize(holder.itemView.context, coverId, coverImage, 0, coverCornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)
        ImageLoader.loadRoundedResourceWithSize(holder.itemView.context, imageId1, imageView1, 0, smallCornerRadius,0, RoundedCornersTransformation.CornerType.ALL)
        ImageLoader.loadRoundedResourceWithSize(holder.itemView.context, imageId2, imageView2, 0, smallCornerRadius,0, RoundedCornersTransformation.CornerType.ALL)

    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.doudoustar_item_tab1_banner
    }
}
