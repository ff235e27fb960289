/*
 * Adapter for the selected-face list, where row 0 shows a fixed add image and later rows show face
 * images loaded as circles. selectedPosition marks the masked row, and editMode controls whether
 * face rows show a remove icon, whose taps go to the child click listener.
 */
package com.quaronia.finevideo.module.detail.face.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import unnamed.ImageLoader
import unnamed.LocalFace

/**
 * 已选择的人脸列表
 */
class SelectedLocalFaceAdapter(list: MutableList<LocalFace>) :
    BaseQuickAdapter<LocalFace, BaseViewHolder>(R.layout.item_selected_local_face, list) {
    //当前被选中的位置
    private var selectedPosition = 1
    //编辑状态
    private var editMode = false

    //设置选中位置并刷新
    fun setSelectedPosition(position: Int) {
        // Row 0 and out-of-range positions are ignored; with 3 items, only 1 or 2 are accepted.
        if (position <= 0 || position > itemCount - 1) return
        val oldPosition = selectedPosition
        selectedPosition = position
        // Repeating the current position skips both redraws.
        if (oldPosition == position) return
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }

    /**
     * 切换编辑状态
     * @param force 是否强行退出编辑状态
     */
    fun toggleEditMode(force: Boolean = false) {
        // force always leaves edit mode; otherwise the flag flips.
        editMode = if (force) false else !editMode
        // Every face row's remove icon depends on editMode, so the whole list is redrawn.
        notifyDataSetChanged()
    }


    override fun convert(helper: BaseViewHolder, item: LocalFace) {
        val position = helper.adapterPosition
        // Row 0 never shows the mask.
        val selected = position > 0 && selectedPosition == position
        if (position == 0) helper.setImageResource(R.id.iv_local_face, R.mipmap.ic_face_select_material)
        else ImageLoader.loadCircle(
            helper.itemView.context,
            item.filePath,
            helper.getView<ImageView>(R.id.iv_local_face)
        )
        helper.setVisible(R.id.iv_selected_mask, selected)
        //编辑模式下首个添加按钮不显示删除
        helper.setVisible(R.id.iv_remove, editMode && position != 0)
        helper.addOnClickListener(R.id.iv_remove)
    }

    fun getSelectedItem(): LocalFace? {
        val count = itemCount
        // The range check returns null if rows shrank below the selection; selection 3 with 3
        // items gives null.
        return if (selectedPosition in 1 until count) getItem(selectedPosition) else null
    }
}
