/*
 * A share sheet anchored to the bottom that pairs each share item with a fixed platform number. A
 * tap on an item dismisses the sheet and hands that number to the listener, while cancel only
 * dismisses.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTemplatePreviewShareBinding
import razerdp.basepopup.BasePopupWindow

/** The share sheet of a preview page: each item names its platform to [OnShareListener] and closes the sheet. */
class TemplatePreviewShareDialog(activity: Activity, private val listener: OnShareListener) : BasePopupWindow(activity) {

    interface OnShareListener {
        fun onShareItemSelected(targetSharePlatform: Int)
    }

    private lateinit var binding: DialogTemplatePreviewShareBinding

    init {
        setContentView(createPopupById(R.layout.dialog_template_preview_share))
        setPopupGravity(android.view.Gravity.BOTTOM)
        with(binding) {
            // Each view is paired with its number once here; the listener gets the number as it
            // stands, and a new item needs a new pair.
            listOf(tvShareWechat to 2001, tvSharePyq to 2002, tvShareQq to 2003, tvShareDingtalk to 2004, tvShareQzone to 2005,
                tvShareMore to 2008).forEach { (item, platform) ->
                item.setOnClickListener {
                    // The sheet closes before the listener runs.
                    dismiss()
                    listener.onShareItemSelected(platform)
                }
            }
            tvCancel.setOnClickListener { dismiss() }
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogTemplatePreviewShareBinding.bind(contentView)
    }
}
