/*
 * Shows a non-dismissable popup offering two choices, give up or save, and routes each choice to a
 * caller-supplied callback. The init block inflates the layout, and onViewCreated then binds it
 * and wires both buttons. Each button reports a click event using its visible label, runs its
 * callback and dismisses the popup. onBeforeShow reports a display event before showing, and the
 * show animation comes from a preset.
 */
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
        setContentView(createPopupById(R.layout.dialog_template_preview_retain))
        // Outside taps and the back key are both disabled, so only the two buttons can close this
        // popup.
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
    }

    private lateinit var binding: DialogTemplatePreviewRetainBinding

    // Source name attached to tracking events
    private var source = StringDecoder.decode("", "")

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // binding is assigned only here, so any use before onViewCreated throws.
        binding = DialogTemplatePreviewRetainBinding.bind(contentView)
        binding.run {
            tvBtnGiveUp.setOnClickListener {
                TrackReporter.trackButtonClick(
                    source,
                    tvBtnGiveUp.text.toString(),
                    ""
                )
                // The callback runs before dismiss, while the popup is still showing.
                onGiveUpClicked.invoke()
                dismiss()
            }
            tvBtnSave.setOnClickListener {
                TrackReporter.trackButtonClick(
                    source,
                    tvBtnSave.text.toString(),
                    ""
                )
                onSaveClicked.invoke()
                dismiss()
            }
        }
    }

    override fun onBeforeShow(): Boolean {

        // Reported on every show attempt, before super decides whether the show proceeds.
        TrackReporter.trackDialogEvent(source, "")

        return super.onBeforeShow()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.PRESET).build()
    }
}
