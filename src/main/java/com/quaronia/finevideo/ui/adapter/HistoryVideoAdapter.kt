/*
 * Binds each of the user's server videos into a row. The name is set as text and the cover is
 * loaded by Glide from its URL. Taps on the cover, download and delete views are registered as
 * child clicks, which reach whatever item-child listener the screen sets on this adapter.
 */
package com.quaronia.finevideo.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.VideosByDataResponse

/** The user's videos on the server: cover (tap plays it), name, download and delete. */
class HistoryVideoAdapter(layoutResId: Int, videos: MutableList<VideosByDataResponse.VideoListBean.VideosBean>?) :
    BaseQuickAdapter<VideosByDataResponse.VideoListBean.VideosBean, BaseViewHolder>(layoutResId, videos) {

    override fun convert(helper: BaseViewHolder, item: VideosByDataResponse.VideoListBean.VideosBean) {
        helper.setText(R.id.tv_mine_title, item.name)
            .addOnClickListener(R.id.iv_mine_cover, R.id.tv_mine_download, R.id.tv_mine_delete)
        // Glide.with(itemView) ties the load to the host of the row's view, and loading into the
        // same ImageView replaces the earlier request when a row is recycled.
        Glide.with(helper.itemView).load(item.coverUrl).into(helper.getView<ImageView>(R.id.iv_mine_cover))
    }
}
