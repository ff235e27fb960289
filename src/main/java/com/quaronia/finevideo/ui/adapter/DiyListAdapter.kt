/*
 * Binds each VideoItem to an item_diy_template row, with its name as text and its cover url loaded
 * by Glide into the image view.
 */
package com.quaronia.finevideo.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem

/** The emoji templates of the classify [categoryName]: each shows its cover and name. */
class DiyListAdapter(val categoryName: String, items: MutableList<VideoItem>) :
    BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_diy_template, items) {

    override fun convert(helper: BaseViewHolder, item: VideoItem) {
        helper.setText(R.id.tv_name, item.name)
        // Glide is given the adapter's context and this row's image view, so it loads into the
        // view that this row now holds.
        Glide.with(mContext).load(item.coverUrl).into(helper.getView<ImageView>(R.id.iv_cover))
    }
}
