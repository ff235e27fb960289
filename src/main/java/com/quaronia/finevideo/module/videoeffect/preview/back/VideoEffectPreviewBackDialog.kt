/*
 * A bottom sheet for leaving a video effect preview. It offers reselect picture, quit, cancel and,
 * unless disabled, save to draft. The constructor fixes the layout, the reselect callback and
 * whether the draft controls are hidden, and create() always uses the default layout. initView
 * binds the view, gets a ViewModel, hides the draft controls if asked, reports an exposure event
 * and then wires the buttons. Each button reports a click through trackEvent before it acts.
 */
package com.quaronia.finevideo.module.videoeffect.preview.back

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.databinding.DialogVideoEffectPreviewBackBinding
import unnamed.DensityUtils as DpConverter
import unnamed.StringDecoder as StringDecryptor
import unnamed.TrackReporter

/**
 * Every parameter has a default, so the class can also be built with no arguments, which leaves no
 * callback and the draft button shown.
 */
class VideoEffectPreviewBackDialog(
    private val layoutResId: Int = R.layout.dialog_video_effect_preview_back,
    private val reselectCallback: (() -> Unit)? = null,
    private val disableDraftBtn: Boolean = false,
) : BaseBottomSheetFragment() {

    companion object {
        fun create(
            reselectCallback: () -> Unit,
            disableDraftBtn: Boolean = false,
        ) = VideoEffectPreviewBackDialog(
            R.layout.dialog_video_effect_preview_back,
            reselectCallback,
            disableDraftBtn
        )
    }

    lateinit var binding: DialogVideoEffectPreviewBackBinding
    lateinit var viewModel: VideoEffectPreviewBackVM

    override fun initView() {
        // The !! throws if the content view is not there yet, so initView has to run after the
        // base class has inflated getLayoutId().
        binding = DialogVideoEffectPreviewBackBinding.bind(getContentView()!!)
        // ViewModelProvider(this) scopes the ViewModel to this fragment, not to the host activity.
        viewModel = ViewModelProvider(this)[VideoEffectPreviewBackVM::class.java]
        if (disableDraftBtn) {
            // The button and its divider are hidden together, so no stray separator remains.
            binding.tvSaveToDraft.visibility = View.GONE
            binding.flDivideLine0.visibility = View.GONE
        }

        TrackReporter.getTrackInfo()?.let { trackInfo ->
            TrackReporter.reportEvent(StringDecryptor.decrypt("", ""), "", trackInfo)
        }

        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.tvSaveToDraft.setOnClickListener {
            if (disableDraftBtn) {
                return@setOnClickListener
            }
        }
        binding.tvReselectPicture.setOnClickListener {
            trackEvent(StringDecryptor.decrypt("", ""))
            // The sheet is dismissed before the callback runs. The state-loss variant does not
            // throw if the host state is already saved.
            dismissAllowingStateLoss()
            reselectCallback?.invoke()
        }
        binding.tvQuit.setOnClickListener {
            trackEvent(StringDecryptor.decrypt("", ""))
            // This finishes the host activity without dismissing the sheet first, and the sheet
            // closes along with the activity.
            requireActivity().finish()
        }
        binding.tvCancel.setOnClickListener {
            trackEvent(StringDecryptor.decrypt("", ""))
            dismissAllowingStateLoss()
        }
    }

    private fun trackEvent(btnNameParam: String?) {
        TrackReporter.getTrackInfo()?.let { trackInfo ->
            TrackReporter.reportClick(StringDecryptor.decrypt("", ""), btnNameParam, null, "", trackInfo)
        }
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun getTitleText(): String? {
        return null
    }

    override fun getSubtitleText(): String? {
        return null
    }

    override fun getDialogHeight(): Int {
        // The height is the full screen height, whatever the layout's own size.
        return DpConverter.getScreenHeight()
    }
}
