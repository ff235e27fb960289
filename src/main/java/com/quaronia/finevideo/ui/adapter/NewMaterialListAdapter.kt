package com.quaronia.finevideo.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.NewMaterialList

/**
 * The material classifies of a photo-studio tab, one row each; the rows carry no fields to show beyond their place.
 *
 * @param isEdit whether the list is picked from for editing
 */
class NewMaterialListAdapter(val isEdit: Boolean) :
    BaseQuickAdapter<NewMaterialList, BaseViewHolder>(R.layout.item_new_material) {

    override fun convert(holder: BaseViewHolder, item: NewMaterialList) {
        holder.setText(R.id.tv_title, (holder.layoutPosition - headerLayoutCount + 1).toString())
    }
}
