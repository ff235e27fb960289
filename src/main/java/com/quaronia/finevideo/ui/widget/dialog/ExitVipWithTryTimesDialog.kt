/*
 * Asks the user leaving the VIP page what to do next, in a popup built only through the two
 * companion factories. Each of its three buttons reports a click, dismisses and calls one listener
 * method. answered records that, so onDismiss calls onResume only when the popup closed without a
 * button. showWithVideoDetail also shows the template's name and reports with an empty source.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogExitVipWithTryTimesBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import razerdp.basepopup.BasePopupWindow
import unnamed.ExitVipListener
import unnamed.TrackReporter

/**
 * Asked as the user leaves the VIP page: watch an ad for more try-outs ([ExitVipListener.onGetMore]), buy now
 * ([ExitVipListener.onSkip]) or leave ([ExitVipListener.onClose]); closing it otherwise goes back to the page
 * ([ExitVipListener.onResume]). With a template, its title is shown.
 */
class ExitVipWithTryTimesDialog private constructor(
    activity: Activity,
    private val source: String,
    private val title: String?,
    private val listener: ExitVipListener
) : BasePopupWindow(activity) {

    /**
     * Set before dismiss, so onDismiss sees the answer whenever it runs.
     */
    private var answered = false

    init {
        setContentView(createPopupById(R.layout.dialog_exit_vip_with_try_times))
        setOutSideDismiss(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val binding = DialogExitVipWithTryTimesBinding.bind(contentView)
        // Without a title the layout's own text stays.
        title?.let { binding.tvTemplateTitle.text = it }
        binding.tvBtnGetMore.setOnClickListener { answer { listener.onGetMore() } }
        binding.tvBtnBuy.setOnClickListener { answer { listener.onSkip() } }
        binding.tvBtnLeave.setOnClickListener { answer { listener.onClose() } }
    }

    private fun answer(action: () -> Unit) {
        answered = true
        TrackReporter.trackClick(source)
        dismiss()
        action()
    }

    /**
     * Any close other than the three buttons counts as going back to the page.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (!answered) listener.onResume()
    }

    companion object {
        fun show(activity: Activity, sourceTag: String, listener: ExitVipListener) {
            ExitVipWithTryTimesDialog(activity, sourceTag, null, listener).showPopupWindow()
        }

        fun showWithVideoDetail(activity: Activity, detail: VideoDetailResponse, listener: ExitVipListener) {
            // The source tag is empty here, so clicks from this popup are reported without one.
            ExitVipWithTryTimesDialog(activity, "", detail.name, listener).showPopupWindow()
        }
    }
}
