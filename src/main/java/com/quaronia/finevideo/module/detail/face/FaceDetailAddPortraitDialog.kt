package com.quaronia.finevideo.module.detail.face

import android.content.Context
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogFaceDetailAddPortraitBinding
import razerdp.basepopup.BasePopupWindow

class FaceDetailAddPortraitDialog(context: Context, private val listener: Listener?) : BasePopupWindow(context) {
    lateinit var binding: DialogFaceDetailAddPortraitBinding

    init {
        q(
            W6X(R.layout.dialog_face_detail_add_portrait)
        )
        W(false)
        with(binding) {
            llAdd.setOnClickListener {
                listener?.onAdd()
            }
            ivBtnClose.setOnClickListener {
                listener?.onClose()
                ZkGzF()
            }
        }
    }

    override fun KGX(contentView: View) {
        super.KGX(contentView)
        binding = DialogFaceDetailAddPortraitBinding.bind(contentView)
    }

    interface Listener {
        fun onAdd()
        fun onClose()
    }
}
