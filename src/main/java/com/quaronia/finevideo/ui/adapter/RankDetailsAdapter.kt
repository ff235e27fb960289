package com.quaronia.finevideo.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.RankListResponse

/**
 * The templates of a ranking, numbered in order; a tap on an item's make button goes to the item-child listener, the
 * item's position kept as [currentPosition].
 *
 * @param listType the ranking shown (hot, month, history, fast)
 */
class RankDetailsAdapter(data: List<RankListResponse.RankListBean>, val listType: String?, layoutResId: Int) :
    BaseQuickAdapter<RankListResponse.RankListBean, BaseViewHolder>(layoutResId, data.toMutableList()) {

    /** The position of the item whose make button was tapped last. */
    var currentPosition = -1
        private set

    override fun convert(holder: BaseViewHolder, item: RankListResponse.RankListBean) {
        val position = holder.layoutPosition - headerLayoutCount
        holder.setText(R.id.tv_rank, (position + 1).toString())
        holder.setText(R.id.tv_title, item.name)
        val cover = holder.getView<ImageView>(R.id.iv_cover)
        Glide.with(cover).load(item.coverUrl).into(cover)
        holder.getView<View>(R.id.tv_make).setOnClickListener {
            currentPosition = position
            onItemChildClickListener?.onItemChildClick(this, it, position)
        }
    }
}
