package com.quaronia.finevideo.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFile

/** The album grid: an entry with no path is the camera tile, the others are photos with a preview button. */
class SelectMaterialAdapter : BaseQuickAdapter<LocalFile, BaseViewHolder>(R.layout.item_select_material) {

    override fun convert(helper: BaseViewHolder, item: LocalFile) {
        val camera = item.path.isNullOrEmpty()
        helper.setVisible(R.id.fl_camera, camera)
        helper.getView<View>(R.id.iv_material).visibility = if (camera) View.GONE else View.VISIBLE
        helper.getView<View>(R.id.iv_preview).visibility = if (camera) View.GONE else View.VISIBLE
        if (!camera) Glide.with(helper.itemView).load(item.path).centerCrop().into(helper.getView<ImageView>(R.id.iv_material))
        helper.addOnClickListener(R.id.fl_camera)
        helper.addOnClickListener(R.id.iv_material)
        helper.addOnClickListener(R.id.iv_preview)
    }

    /** The photos the preview pages through: the grid's entries that are photos. */
    fun previewList(current: LocalFile): List<LocalFile> = data.filter { !it.path.isNullOrEmpty() }
}
