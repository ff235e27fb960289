/*
 * Shows each VideoItem as a page of a banner built from the item_matting_guide layout. It loads
 * the page's cover into iv_image with Glide, applying PlaceholderFrameSource. Every page other
 * than the selected one gets a translucent foreground. Calling setSelectedPosition moves that
 * highlight by rebinding all pages.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import unnamed.PlaceholderFrameSource

class MattingAdapter() : BaseBannerAdapter<VideoItem>() {
    /**
     * Starts at 0, so the first page is undimmed until a selection is set.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh is needed because both the old and the new selected pages must rebind to
        // swap their overlays.
        notifyDataSetChanged()
    }

    override fun bindData(holder: BaseViewHolder<VideoItem>, data: VideoItem, position: Int, pageSize: Int) {
        val requestOptions: RequestOptions = RequestOptions().transform(PlaceholderFrameSource(holder.itemView.context, 16))
        val imageView = holder.itemView.findViewById<ImageView>(R.id.iv_image)
        val transformation = PlaceholderFrameSource(holder.itemView.context, 16)
        // The animated cover is used only when there is no static cover. The separate WebpDrawable
        // transformation lets animated WebP frames get the same transform, since optionalTransform
        // skips resource types it cannot apply to.
        if (data.coverUrl == null && data.coverGifUrl != null) {
            Glide.with(holder.itemView.context).load(data.coverGifUrl).transition(DrawableTransitionOptions.withCrossFade(300)).placeholder(R.mipmap.img_placeholder)
                .optionalTransform(transformation)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
                .into(imageView)
        } else {
            // This branch is taken whenever coverUrl is set, even if a GIF URL also exists, and
            // also when both URLs are null.
            Glide.with(holder.itemView.context).load(data.coverUrl).optionalTransform(transformation).into(imageView)
        }
        // Pages are recycled, so the foreground is assigned in both branches; otherwise a reused
        // view would keep an old overlay.
        if (selectedPosition != position) {
            imageView.foreground = ColorDrawable(imageView.context.getColor(R.color.white_70))
        } else {
            imageView.foreground = null
        }
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_matting_guide
}
