/*
 * Shows a popup with a cash amount and a prompt to go and complete tasks for a doubled reward. The
 * prompt's tips line depends on the shared config from NewUserCashActivityMgr. As in the other
 * reward popup, init inflates the layout, onViewCreated binds the views, and onBeforeShow reports
 * a popup event and starts the background animation. Only the go-to-make button notifies the
 * caller, through OnConfirmListener. Close and background taps just report a click and dismiss,
 * and a back press reports a click and defers to the base class. Every report uses TRACK_PAGE as
 * the event id and an empty event source.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashMakeDoubleRewardBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.TrackReporter

class NewUserCashMakeDoubleRewardDialog(
    context: Context,
    val money: String,
    val listener: OnConfirmListener
) :
    BasePopupWindow(context) {

    /**
     * Called only by the go-to-make handler, before the popup is dismissed.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }

    private lateinit var binding: DialogNewUserCashMakeDoubleRewardBinding

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_make_double_reward))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
        binding.ivBtnClose.setOnClickListener { v -> onCloseClick(v) }
        binding.ivBtnGoToMake.setOnClickListener { v -> onGoToMakeCick(v) }
        binding.lavBackground.setOnClickListener { v -> onBackgroundClick(v) }
    }

    companion object {
        /**
         * Exposed to Java as a static field; it is the event id for every popup and click report
         * this dialog sends.
         */
        @JvmField
        val TRACK_PAGE: String = StringDecoder.decode("", "")
    }

    override fun onBackPressed(): Boolean {
        TrackReporter.trackClick(
            TRACK_PAGE,
            traceViewId = StringDecoder.decode("", ""),
            eventSource = ""
        )
        return super.onBackPressed()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashMakeDoubleRewardBinding.bind(contentView)
        binding.tvMoney.setText(money)
        val config = NewUserCashActivityMgr.getConfig()
        // The tips line is hidden when there is no config or when materialCashStatus is 1.
        // Otherwise it keeps its layout visibility and shows the count of remaining tasks.
        if (config == null) {
            binding.tvTips.visibility = View.GONE
        } else {
            if (config.materialCashStatus == 1) {
                binding.tvTips.visibility = View.GONE
            } else {
                // Example: taskTargetNum 5 and userCompleteTaskNum 2 give 3. The difference is not
                // clamped, so a completed count above the target shows a negative number.
                val againTimes = config.taskTargetNum - config.userCompleteTaskNum
                binding.tvTips.setText(
                    StringDecoder.decode("", "") + againTimes + StringDecoder.decode("", "")
                )
            }
        }
    }

    override fun onBeforeShow(): Boolean {
        TrackReporter.trackPopup(
            TRACK_PAGE,
            ""
        )
        binding.lavBackground.playAnimation()
        return super.onBeforeShow()
    }


    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create()
            .withRes(AnimationRes.ENTER)
            .build()
    }

    @SensorsDataInstrumented
    private fun onCloseClick(v: View) {
        TrackReporter.trackClick(
            TRACK_PAGE,
            traceViewId = StringDecoder.decode("", ""),
            eventSource = ""
        )
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onGoToMakeCick(v: View) {
        TrackReporter.trackClick(
            TRACK_PAGE,
            traceViewId = StringDecoder.decode("", ""),
            eventSource = ""
        )
        // The callback runs before dismiss, so the caller acts while the popup is still showing.
        listener.onConfirm()
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onBackgroundClick(v: View) {
        TrackReporter.trackClick(
            TRACK_PAGE,
            traceViewId = StringDecoder.decode("", ""),
            eventSource = ""
        )
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
