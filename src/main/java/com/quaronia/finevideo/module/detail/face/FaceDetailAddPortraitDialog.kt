/*
 * Shows a popup with an add action and a close button, and reports each one to an optional
 * Listener. Only the close button also dismisses the popup, so whoever handles onAdd decides
 * whether to dismiss it.
 */
package com.quaronia.finevideo.module.detail.face

import android.content.Context
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogFaceDetailAddPortraitBinding
import razerdp.basepopup.BasePopupWindow

class FaceDetailAddPortraitDialog(context: Context, private val listener: Listener?) : BasePopupWindow(context) {
    lateinit var binding: DialogFaceDetailAddPortraitBinding

    init {
        setContentView(
            createPopupById(R.layout.dialog_face_detail_add_portrait)
        )
        setPopupFadeEnable(false)
        // binding is assigned in onViewCreated, so this block depends on setContentView having run
        // that callback first; otherwise reading the lateinit property throws.
        with(binding) {
            llAdd.setOnClickListener {
                listener?.onAdd()
            }
            ivBtnClose.setOnClickListener {
                listener?.onClose()
                dismiss()
            }
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogFaceDetailAddPortraitBinding.bind(contentView)
    }

    interface Listener {
        fun onAdd()
        fun onClose()
    }
}
