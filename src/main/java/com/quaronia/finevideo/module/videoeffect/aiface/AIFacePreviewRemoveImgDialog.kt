/*
 * A popup asking whether to remove an image. Cancel only closes it, while Remove hands the clicked
 * view to the listener given at construction and then closes. Each press and each show reports a
 * tracking event, but only when TrackReporter returns track info. The binding is assigned in
 * onViewCreated, which runs during setContentView, so init must set the content view before it
 * touches binding.
 */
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
    /**
     * This is lateinit, so reading it before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogAiFacePreviewRemoveImgBinding
    private val removeListener = listener

    init {
        // setting the content view creates the binding in KGX
        setContentView(createPopupById(R.layout.dialog_ai_face_preview_remove_img))
        // Adds a fade to the popup on top of the enter and exit animations defined below.
        setPopupFadeEnable(true)

        binding.tvCancel.setOnClickListener {
            trackEvent(StringDecryptor.decrypt("", ""))
            dismiss()
        }

        binding.tvRemove.setOnClickListener {
            trackEvent(StringDecryptor.decrypt("", ""))
            // The listener runs before dismiss. With a null listener, Remove behaves like Cancel
            // apart from its tracking event.
            removeListener?.onClick(it)
            dismiss()
        }
    }

    private fun trackEvent(btnNameParam: String?) {
        // With no track info the click is not reported at all, and the button still does its work.
        TrackReporter.getTrackInfo()?.let { trackInfo ->
            TrackReporter.reportClick(StringDecryptor.decrypt("", ""), btnNameParam, null, "", trackInfo)
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogAiFacePreviewRemoveImgBinding.bind(contentView)
    }

    override fun onBeforeShow(): Boolean {
        // This is called before each show, so the exposure event is reported every time the popup
        // opens.
        TrackReporter.getTrackInfo()?.let { trackInfo ->
            TrackReporter.reportEvent(StringDecryptor.decrypt("", ""), "", trackInfo)
        }
        // Returns the base result, so BasePopupWindow still decides whether the show goes ahead.
        return super.onBeforeShow()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.ENTER)
            .toAnimation()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.EXIT)
            .toAnimation()
    }
}
