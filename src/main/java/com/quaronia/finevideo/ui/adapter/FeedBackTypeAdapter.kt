package com.quaronia.finevideo.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.FeedbackType

/** The feedback types to pick one from; the picked type is marked. A tap on a type is its child click. */
class FeedBackTypeAdapter(types: MutableList<FeedbackType>?) :
    BaseQuickAdapter<FeedbackType, BaseViewHolder>(R.layout.item_feedback_type, types) {

    override fun convert(helper: BaseViewHolder, item: FeedbackType) {
        helper.setText(R.id.tv_feedback_type, item.value)
            .setBackgroundRes(R.id.tv_feedback_type, if (item.isSelect) R.color.mine_type_selected else R.color.mine_type_normal)
            .addOnClickListener(R.id.tv_feedback_type)
    }
}
