package com.quaronia.finevideo.module.videoeffect.aiface

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAiFacePreviewRemoveImgBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.StringDecoder as StringDecryptor
import unnamed.TrackReporter

class AIFacePreviewRemoveImgDialog(
    context: Context,
    listener: View.OnClickListener?,
) : BasePopupWindow(context) {
    lateinit var binding: DialogAiFacePreviewRemoveImgBinding
    private val removeListener = listener

    init {
        // setting the content view creates the binding in KGX
        q(W6X(R.layout.dialog_ai_face_preview_remove_img))
        W(true)

        binding.tvCancel.setOnClickListener {
            trackEvent(StringDecryptor.decrypt("", ""))
            ZkGzF()
        }

        binding.tvRemove.setOnClickListener {
            trackEvent(StringDecryptor.decrypt("", ""))
            removeListener?.onClick(it)
            ZkGzF()
        }
    }

    private fun trackEvent(btnNameParam: String?) {
        TrackReporter.getTrackInfo()?.let { trackInfo ->
            TrackReporter.reportClick(StringDecryptor.decrypt("", ""), btnNameParam, null, "", trackInfo)
        }
    }

    override fun KGX(contentView: View) {
        super.KGX(contentView)
        binding = DialogAiFacePreviewRemoveImgBinding.bind(contentView)
    }

    override fun ZvA(): Boolean {
        TrackReporter.getTrackInfo()?.let { trackInfo ->
            TrackReporter.reportEvent(StringDecryptor.decrypt("", ""), "", trackInfo)
        }
        return super.ZvA()
    }

    override fun vxY(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.ENTER)
            .toAnimation()
    }

    override fun fsq(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.EXIT)
            .toAnimation()
    }
}
