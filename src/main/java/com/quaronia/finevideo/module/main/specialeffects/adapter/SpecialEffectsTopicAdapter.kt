/*
 * Binds each top banner config to one list row. It passes the config's picUrl to ImageLoader for
 * the row's image and sends row taps to an optional listener. It also sets a right margin on the
 * image that depends on whether the row is last. It keeps no state beyond the listener and the
 * data list handed to the base adapter.
 */
package com.quaronia.finevideo.module.main.specialeffects.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import unnamed.ImageLoader

class SpecialEffectsTopicAdapter(
    data: MutableList<SpecialEffectTopBannerConfig>,
    @JvmField val clickListener: TopicClickListener?
) : BaseQuickAdapter<SpecialEffectTopBannerConfig, BaseViewHolder>(R.layout.item_special_effects_topic, data) {


    /**
     * Receives the config of the tapped row.
     */
    interface TopicClickListener {
        fun onTopicClick(topicBean: SpecialEffectTopBannerConfig)
    }

    override fun convert(holder: BaseViewHolder, topicBean: SpecialEffectTopBannerConfig) {
        val imageView = holder.getView<ImageView>(R.id.iv_special_effects_topic_image)
        ImageLoader.loadNetworkOrWebp(
            holder.itemView.context,
            0,
            topicBean.picUrl,
            topicBean.picUrl,
            imageView
        )
        // The tap handler is set again on every bind, so a reused row never reports the config it
        // showed before.
        holder.itemView.setOnClickListener {
            clickListener?.onTopicClick(topicBean)
        }
        // Only the last item gets a right margin
        (imageView.layoutParams as FrameLayout.LayoutParams).apply {
            // The else branch is needed because a reused view can still hold the 16dp margin from
            // an earlier last row. With 5 items, only position 4 gets 16dp.
            if (holder.adapterPosition == itemCount - 1) {
                rightMargin = SizeUtils.dp2px(16f)
            }else{
                rightMargin = 0
            }
        }.let { imageView.layoutParams = it }
    }
}
