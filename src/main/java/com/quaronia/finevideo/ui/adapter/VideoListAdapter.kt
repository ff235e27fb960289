package com.quaronia.finevideo.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.TrackReporter

/**
 * The grid of video templates of a category, classify or recommendation list: each item shows its cover, name and VIP
 * tag (and its use count when [isShowZan]); a click hands the item's adapter position to [OnItemClickListener].
 *
 * @param categoryName the list's name, reported with each item shown
 * @param type         the kind of list (1 recommendation, 2 category), reported with each item shown
 */
class VideoListAdapter(
    layoutResId: Int,
    data: MutableList<VideoItem>,
    private val categoryName: String?,
    private val type: Int,
    /** Whether the list was opened from a banner, whose start is reported. */
    val needPreSendVideoStatus: Boolean = false
) : BaseQuickAdapter<VideoItem, BaseViewHolder>(layoutResId, data) {

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /** Whether each item shows how often it was used. */
    var isShowZan = false

    private var pageType = 0
    private var pageTitle: String? = null
    private var pageSize = 0
    private val reported = HashSet<String>()

    fun setOnItemClickListener(listener: OnItemClickListener) {
        super.setOnItemClickListener { _, view, position -> listener.onItemClick(view, position + headerLayoutCount) }
    }

    /** The page the list belongs to, its title and page size, reported with each item shown. */
    fun setTrackParams(pageType: Int, pageTitle: String?, pageSize: Int) {
        this.pageType = pageType
        this.pageTitle = pageTitle
        this.pageSize = pageSize
    }

    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        val cover = holder.getView<ImageView>(R.id.iv_cover)
        Glide.with(cover).load(item.coverUrl ?: item.coverGifUrl).into(cover)
        holder.setText(R.id.tv_title, item.name)
        holder.setVisible(R.id.iv_tag_vip, item.templateLockType == 2 || item.templateLockType == 4)
        holder.setGone(R.id.tv_use_count, isShowZan)
        holder.setText(R.id.tv_use_count, item.visitCountStr ?: item.visitCount.toString())
        if (item.id != null && reported.add(item.id)) {
            TrackReporter.trackExposure(categoryName, item.id, item.name, type, pageType, pageTitle, pageSize)
        }
    }
}
