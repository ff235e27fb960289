/*
 * Binds Banner items into pages of a zhpan banner view. bindData loads each banner's picUrl into
 * the page image and makes the whole page clickable. A click goes first to the optional
 * OnBannerClickListener passed to the constructor, then to Sensors auto-tracking. Every view type
 * uses one layout.
 */
package com.quaronia.finevideo.module.main.play_ways.adapter

import android.widget.ImageView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.play_ways.bean.Banner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import unnamed.ImageLoader

class PlayWaysBannerAdapter(private val listener: OnBannerClickListener?) :
    BaseBannerAdapter<Banner>() {
    override fun bindData(
        holder: BaseViewHolder<Banner>,
        banner: Banner,
        position: Int,
        pageSize: Int
    ) {
        val ivBannerImage = holder.findViewById<ImageView>(R.id.iv_banner_image)
        ImageLoader.loadViewDrawable(
            holder.itemView.context, banner.picUrl, ivBannerImage
        )

        // A null listener skips the callback, but the click is still tracked.
        holder.itemView.setOnClickListener { view ->
            listener?.onBannerClick(banner)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_home_banner
    }

    interface OnBannerClickListener {
        fun onBannerClick(banner: Banner)
    }
}
