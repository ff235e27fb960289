/*
 * Confirms leaving a making page in a popup whose title differs for preview making. Quitting
 * dismisses it, runs onOkClick and then finishes the activity, while staying only dismisses it.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogExitTemplateMakingBinding
import razerdp.basepopup.BasePopupWindow

/** Asks before leaving a making page: quitting cancels the making ([onOkClick]) and closes the page. */
class ExitTemplateMakingDialog(
    private val activity: Activity,
    private val isPreview: Boolean,
    private val onOkClick: () -> Unit
) : BasePopupWindow(activity) {
    private lateinit var binding: DialogExitTemplateMakingBinding

    init {
        setContentView(createPopupById(R.layout.dialog_exit_template_making))
        setOutSideDismiss(false)
        binding.tvTitle.setText(if (isPreview) R.string.make_exit_preview_making else R.string.make_exit_making)
        binding.tvBtnQuit.setOnClickListener {
            dismiss()
            // onOkClick runs before finish, while the activity still exists.
            onOkClick()
            activity.finish()
        }
        binding.tvBtnStay.setOnClickListener { dismiss() }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogExitTemplateMakingBinding.bind(contentView)
    }
}
