/*
 * Fills each wallpaper row from a ShowWallpaperItemInfo: the designer's name as text and the
 * wallpaper picture loaded by Glide. designer_head isn't shown here.
 */
package com.quaronia.substitute.product.show.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.substitute.R
import com.quaronia.substitute.product.show.bean.ShowWallpaperItemInfo

/** The wallpapers of the make page: each one's picture and designer. */
class ShowWallpaperListAdapter : BaseQuickAdapter<ShowWallpaperItemInfo, BaseViewHolder>(R.layout.show_item_wallpaper) {
    override fun convert(holder: BaseViewHolder, item: ShowWallpaperItemInfo) {
        holder.setText(R.id.tv_designer, item.designer)
        // Glide.with(itemView) ties the load to the view's host, and into() replaces any request
        // the recycled view had.
        Glide.with(holder.itemView).load(item.wallpaper_img).into(holder.getView<ImageView>(R.id.iv_image))
    }
}
