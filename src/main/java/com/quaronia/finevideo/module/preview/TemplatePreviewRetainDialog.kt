package com.quaronia.finevideo.module.preview

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTemplatePreviewRetainBinding

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.TrackReporter

class TemplatePreviewRetainDialog(
    context: Context,
    val onGiveUpClicked: () -> Unit,
    val onSaveClicked: () -> Unit
) : BasePopupWindow(context) {

    init {
        q(W6X(R.layout.dialog_template_preview_retain))
        U(false)
        g(false)
        W(true)
    }

    private lateinit var binding: DialogTemplatePreviewRetainBinding

    // Source name attached to tracking events
    private var source = StringDecoder.decode("", "")

    override fun KGX(contentView: View) {
        super.KGX(contentView)
        binding = DialogTemplatePreviewRetainBinding.bind(contentView)
        binding.run {
            tvBtnGiveUp.setOnClickListener {
                TrackReporter.trackButtonClick(
                    source,
                    tvBtnGiveUp.text.toString(),
                    ""
                )
                onGiveUpClicked.invoke()
                ZkGzF()
            }
            tvBtnSave.setOnClickListener {
                TrackReporter.trackButtonClick(
                    source,
                    tvBtnSave.text.toString(),
                    ""
                )
                onSaveClicked.invoke()
                ZkGzF()
            }
        }
    }

    override fun ZvA(): Boolean {

        TrackReporter.trackDialogEvent(source, "")

        return super.ZvA()
    }

    override fun vxY(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.PRESET).build()
    }
}
