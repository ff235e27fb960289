/*
 * Binds a mixed list of VideoItem rows. Types 1, TYPE_VIDEO and TYPE_BANNER share one layout
 * showing cover, title, use count and a make-button label, and each bind of these rows reports an
 * exposure event. TYPE_AD rows load a native ad into their frame. Ad controllers are cached in
 * adCache by layout position so a rebind doesn't reload. ImageMattingAdListener reads that cache
 * when an ad loads and clears it after removing an ad row, and it reports through trackEvent.
 */
package com.quaronia.finevideo.module.main.image_matting.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.noober.background.view.BLTextView
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdRequest
import unnamed.ImageLoader
import unnamed.ImageMattingAdRenderer
import unnamed.NativeAdRenderer
import unnamed.NativeAdView
import unnamed.StringDecoder
import unnamed.TrackReporter

class ImageMattingListAdapter(data: List<VideoItem>, val categoryName: String) :
    BaseMultiItemQuickAdapter<VideoItem, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.item_image_matting)
        addItemType(TYPE_VIDEO, R.layout.item_image_matting)
        addItemType(TYPE_BANNER, R.layout.item_image_matting)
        addItemType(TYPE_AD, R.layout.item_image_matting_list_ad)
    }

    /**
     * A missing key and a null value both mean the ad at that position still has to be loaded.
     */
    var adCache: LongSparseArray<AdController?> = LongSparseArray()

    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        when (item.itemType) {
            TYPE_VIDEO, 1, TYPE_BANNER -> {
                val ivCover = holder.getView<ImageView>(R.id.iv_cover)
                ImageLoader.loadNetworkOrWebp(holder.itemView.context, 0, item.coverUrl, item.coverGifUrl, ivCover)
                holder.setText(com.ddxq.star.R.id.tv_title, item.name)
                // The numeric visitCount is shown only when visitCountStr is empty and videoType
                // isn't 2. For example, an empty visitCountStr with videoType 1 shows visitCount.
                if (TextUtils.isEmpty(item.visitCountStr) && item.videoType != 2) {
                    holder.setText(R.id.tv_use_count, "${item.visitCount}")
                } else {
                    holder.setText(R.id.tv_use_count, item.visitCountStr)
                }
                // videoType 2 rows hide the count whatever text was set.
                if (item.videoType == 2){
                    holder.setVisible(R.id.tv_use_count,false)
                }
                // Runs on every bind, so a row scrolled back into view reports again.
                TrackReporter.reportEvent(
                    StringDecoder.decode("", ""), VideoEffectTrackInfo(
                        item.templateLockType,
                        StringDecoder.decode("", ""),
                        categoryName,
                        item.name ?: "",
                        "$categoryName-${item.name}",
                        item.id ?: ""
                    )
                )
                // Type 1 rows get one label; video and banner rows get the other.
                holder.getView<BLTextView>(R.id.tv_make).text =
                    if (item.itemType == 1) StringDecoder.decode("", "")
                    else  StringDecoder.decode("", "")
            }

            TYPE_AD -> {
                val context = holder.itemView.context as Activity
                val flAd: FrameLayout = holder.getView(com.ddxq.star.R.id.fl_ad)
                // Loads only when this position has no live controller. Otherwise the frame keeps
                // the ad already placed by the cached controller.
                if (adCache.indexOfKey(holder.layoutPosition.toLong()) < 0 || adCache[holder.layoutPosition.toLong()] == null) {
                    loadAd(context, holder, item, flAd)
                }
                val adText = holder.getView<TextView>(R.id.tv_make)
            }
        }
    }

    /**
     * Template type and template come from TrackReporter's current track info and are null when
     * there is none.
     */
    fun trackEvent(message: String, id: String, error: String? = null) {
        TrackReporter.report(
            message,
            TrackReporter.getTrackInfo()?.templateType,
            TrackReporter.getTrackInfo()?.template,
            id,
            error
        )
    }

    private fun loadAd(
        context: Activity,
        holder: BaseViewHolder,
        item: VideoItem,
        flAd: FrameLayout
    ) {
        // The item's redirectUrl serves as the ad id; null falls back to an empty id.
        val id = item.redirectUrl ?: ""
        val container = AdContainer().apply {
            setRendererFactory { type, context, parent, ad ->
                createAdView(type, context, parent, ad)
            }
            this.container = flAd
        }
        val controller = AdController(
            context,
            AdRequest(id),
            container,
            ImageMattingAdListener(id, this@ImageMattingListAdapter, holder, flAd, context)
        )
        // Cached before load so the listener's onAdLoaded can find the controller under the same
        // position.
        adCache.put(holder.layoutPosition.toLong(), controller)
        controller.load()
        // onAdLoaded shows the controller again with the activity once the ad arrives.
        controller.show()
        // Records the ad request against the same id.
        trackEvent(StringDecoder.decode("", ""), id)
    }

    companion object {
        const val TYPE_AD = 2
        const val TYPE_VIDEO = 5
        const val TYPE_BANNER = 45

        // Only ad style 51 gets a custom renderer
        fun createAdView(
            type: Int, context: Context, parent: ViewGroup, view: NativeAdView<*>?
        ): NativeAdRenderer? {
            return when (type) {
                51 -> {
                    ImageMattingAdRenderer(context, parent)
                }
                else -> null
            }
        }

    }
}
