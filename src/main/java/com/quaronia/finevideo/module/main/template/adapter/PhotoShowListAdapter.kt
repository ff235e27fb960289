/*
 * Binds a multi-type list of VideoItem rows for a photo-show category. Photo rows get a cover, a
 * title and a VIP tag, and report an exposure on each bind. An ad row builds one AdController on
 * its first bind and stores it in adControllers under the row's layout position.
 * PhotoShowAdCallback reads that map to show the ad, and removes the row and clears the map when
 * the ad fails or closes.
 */
package com.quaronia.finevideo.module.main.template.adapter

import android.app.Activity
import android.util.LongSparseArray
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.AdController
import unnamed.AdContainer
import unnamed.AdRequest
import unnamed.DefaultNativeAdRenderer
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.TrackReporter

/**
 * @description  照片秀模板普通列表
 */
class PhotoShowListAdapter(
    data: MutableList<VideoItem>,
    val categoryName: String
) : BaseMultiItemQuickAdapter<VideoItem, BaseViewHolder>(data) {

    /**
     * Types 1, 3 and 45 share the photo layout and type 2 uses the ad layout. The convert method
     * binds only types 2, 3 and 45, so a type 1 row keeps its layout unfilled.
     */
    init {
        addItemType(1, R.layout.item_photo_show_list)
        addItemType(TYPE_PHOTO, R.layout.item_photo_show_list)
        addItemType(TYPE_PHOTO_SHOW, R.layout.item_photo_show_list)
        addItemType(TYPE_AD, R.layout.item_template_list_ad)
    }


    companion object {
        private const val TYPE_AD = 2
        private const val TYPE_PHOTO = 3
        private const val TYPE_PHOTO_SHOW = 45
    }


    //------------------------------------------ 广告 start ------------------------------------------

    // Map of ad positions to ad controllers
    var adControllers: LongSparseArray<AdController> = LongSparseArray<AdController>()


    override fun convert(helper: BaseViewHolder, item: VideoItem) {
        val itemViewType = item.itemType
        when (itemViewType) {
            TYPE_AD -> {
                val context = helper.itemView.context
                // The cast requires the item view's context to be an Activity; any other context
                // throws here.
                val activity = context as Activity
                val fla = helper.getView<FrameLayout>(com.ddxq.star.R.id.fl_ad)

                // A controller is created only when none is stored for this position. Rebinding
                // the same ad row while scrolling therefore does not start a second load.
                if (adControllers.indexOfKey(helper.layoutPosition.toLong()) < 0 || adControllers[helper.layoutPosition.toLong()] == null) {
                    loadAd(activity, helper, item, fla)
                }
            }
            TYPE_PHOTO, TYPE_PHOTO_SHOW -> {
                ImageLoader.loadNetworkOrWebp(
                    helper.itemView.context,
                    0,
                    item.coverUrl,
                    item.coverGifUrl,
                    helper.getView(R.id.iv_cover)
                )
                helper.setText(com.ddxq.star.R.id.tv_title, item.name)

                // The VIP tag shows only for lock types 2 and 4; lock type 3, for example, hides
                // it.
                helper.setVisible(
                    R.id.iv_tag_vip, item.templateLockType == 2
                            || item.templateLockType == 4
                )
                // Exposure is reported on every bind, so a row scrolled back into view reports
                // again. The combined label joins category and name: category Holiday and name
                // Snow give Holiday-Snow. A null name appears as null in that label, while the
                // separate name field falls back to empty.
                TrackReporter.reportTrack(
                    StringDecoder.decode(
                        "", ""
                    ),
                    VideoEffectTrackInfo(
                        item.templateLockType,
                        StringDecoder.decode("", ""),
                        categoryName,
                        item.name ?: "",
                        "$categoryName-${item.name}",
                        item.id ?: ""
                    )
                )
            }
            else -> {}
        }
    }


    /**
     * The event carries the template type and template from TrackReporter's current track info, or
     * nulls when it has none, along with the material-flow ad id and the optional message.
     */
    fun trackEvent(
        eventAction: String,
        redirectUrl: String,
        trackMessage: String? = null
    ) {
        with(TrackReporter) {
            trackEvent(
                eventAction, getTrackInfo()?.templateType, getTrackInfo()?.template, AdProductIdConst.selectMaterialFlowAdId,
                trackMessage
            )
        }
    }
    /**
     * Builds the ad for one row, rendered into fl_ad and keyed by the holder's layout position at
     * this moment.
     */
    private fun loadAd(
        activity: Activity,
        helper: BaseViewHolder,
        item: VideoItem,
        fl_ad: FrameLayout
    ) {
        val redirectUrl: String = item.redirectUrl ?: ""
        val adContent = AdContainer()
        // Only render type 51 gets the default native renderer; the factory returns null for every
        // other type.
        adContent.setRendererFactory { type, context, viewGroup, nativeAdView ->
            when (type) {
                51 -> {
                    DefaultNativeAdRenderer(context, viewGroup)
                }
                else -> {
                    null
                }
            }
        }
        adContent.container = fl_ad
        val adRequest = AdRequest(redirectUrl)
        val adController = AdController(
            activity,
            adRequest,
            adContent,
            PhotoShowAdCallback(
                redirectUrl,
                this,
                helper,
                fl_ad,
                activity
            )
        )

        // The controller is stored before load. The lookup in onAdLoaded can then find it even if
        // the callback arrives while load is still running.
        adControllers.put(helper.layoutPosition.toLong(), adController)
        adController.load()
        adController.startAutoRefresh()
        // The request is reported after load and auto refresh start, with no message.
        trackEvent(
            StringDecoder.decode(
                "", ""
            ),redirectUrl
        )
    }
    //------------------------------------------ 广告 end ------------------------------------------



}
