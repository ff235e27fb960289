/*
 * Binds a multi-type list of AIEffectClassifyInfoItem rows: templates, template groups, examples
 * and ads. Non-ad rows show a cover, a title and a VIP tag. They report an exposure only the first
 * time a layout position is bound, which exposedPositions records. An ad row builds one
 * AdController per layout position and stores it in adControllers. TemplateAdCallback reads that
 * map to show the ad, and removes the row and clears the map on failure or close.
 */
package com.quaronia.finevideo.module.main.template.adapter

import android.app.Activity
import android.util.LongSparseArray
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.AdController
import unnamed.AdContainer
import unnamed.AdRequest
import unnamed.DefaultNativeAdRenderer
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.TrackReporter

/**
 * @description 分组列表 适配器
 */
class TemplateListAdapter(data: MutableList<AIEffectClassifyInfoItem>) :
    BaseMultiItemQuickAdapter<AIEffectClassifyInfoItem, BaseViewHolder>(data) {

        companion object {
        private const val TYPE_TEMPLATE = 0
        private const val TYPE_AD = 2

        // 模板分组
        private const val TYPE_TEMPLATE_GROUP = 45
        private const val TYPE_EXAMPLE = 46
    }


    /**
     * Types 0 and 45 share the template layout, 46 uses the example layout and 2 the ad layout.
     * The convert method binds the same views for all three non-ad types.
     */
    init {
        addItemType(TYPE_TEMPLATE, R.layout.item_template_list)
        addItemType(TYPE_TEMPLATE_GROUP, R.layout.item_template_list) // 模板列表
        addItemType(TYPE_AD, R.layout.item_template_list_ad)
        addItemType(TYPE_EXAMPLE, R.layout.item_template_list_example)
    }



    //------------------------------------------ 广告 start ------------------------------------------

    // Map of ad positions to ad controllers
    var adControllers: LongSparseArray<AdController> = LongSparseArray<AdController>()


    /**
     * 列表曝光记录
     */
    var exposedPositions = LongSparseArray<Boolean>()


    override fun convert(holder: BaseViewHolder, item: AIEffectClassifyInfoItem) {
        // 根据 item 的数据类型进行不同的布局绑定处理
        when (item.itemType) {
            TYPE_TEMPLATE, TYPE_TEMPLATE_GROUP, TYPE_EXAMPLE -> {
                ImageLoader.loadNetworkOrWebp(
                    holder.itemView.context,
                    0,
                    item.bgUrlSmall,
                    item.bgUrlSmall,
                    holder.getView(R.id.iv_cover)
                )
                holder.setText(com.ddxq.star.R.id.tv_title, item.name)
                // The VIP tag is visible only for lock types 2 and 4.
                holder.setVisible(
                    R.id.iv_tag_vip, item.lockType == 2
                            || item.lockType == 4
                )
                // Each layout position reports at most once: the first bind at position 4 reports
                // and stores 4, and later binds at 4 skip. Keys are positions, not items, so a
                // different item that later lands at 4 is not reported.
                if (exposedPositions.indexOfKey(holder.layoutPosition.toLong()) < 0) {
                    TrackReporter.reportTrack(
                        StringDecoder.decode(
                            "", ""
                        ),
                        VideoEffectTrackInfo.fromAIEffectClassifyItem(item)
                    )
                    exposedPositions.put(holder.layoutPosition.toLong(), true)
                }
            }
            TYPE_AD -> {
                val context = holder.itemView.context
                // The cast requires the item view's context to be an Activity; any other context
                // throws here.
                val activity = context as Activity
                val fla = holder.getView<FrameLayout>(com.ddxq.star.R.id.fl_ad)

                // A load starts only when no controller is stored for this position, so repeated
                // binds of the same ad row reuse the first one.
                if (adControllers.indexOfKey(holder.layoutPosition.toLong()) < 0 || adControllers[holder.layoutPosition.toLong()] == null) {
                    loadAd(activity, holder, item, fla)
                }
            }

            else -> {}
        }
    }


    /**
     * The event carries the template type and template from TrackReporter's current track info, or
     * nulls without it, plus the material-flow ad id and the optional message.
     */
    fun trackEvent(
        eventAction: String,
        redirectUrl: String,
        trackMessage: String? = null
    ) {
        with(TrackReporter) {
            trackEvent(
                eventAction, getTrackInfo()?.templateType, getTrackInfo()?.template,
                AdProductIdConst.selectMaterialFlowAdId,
                trackMessage
            )
        }
    }

    /**
     * Creates the row's ad with its renderer, its container fl_ad and a TemplateAdCallback bound
     * to this holder.
     */
    private fun loadAd(
        activity: Activity,
        helper: BaseViewHolder,
        item: AIEffectClassifyInfoItem,
        fl_ad: FrameLayout
    ) {
        val redirectUrl: String = item.redirectUrl ?: ""
        val adContent = AdContainer()
        // The factory supplies the default native renderer for render type 51 and null for any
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
            TemplateAdCallback(
                redirectUrl,
                this,
                helper,
                fl_ad,
                activity
            )
        )

        // The controller goes into the map before load. The position lookup in onAdLoaded then
        // succeeds even if that callback arrives during load.
        adControllers.put(helper.layoutPosition.toLong(), adController)
        adController.load()
        adController.startAutoRefresh()
        // The request is reported after load and auto refresh start, without a message.
        trackEvent(
            StringDecoder.decode(
                "", ""
            ),redirectUrl
        )
    }
    //------------------------------------------ 广告 end ------------------------------------------
}
