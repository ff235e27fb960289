/*
 * Shows a popup with a cash amount that the user can accept or turn down as a doubled reward, and
 * reports the choice to the caller through a boolean callback. In init, setContentView inflates
 * the layout; onViewCreated then binds the views, sets the amount and sets the confirm label.
 * Before showing, the popup reports a popup event and starts the background animation. Each of the
 * three tap handlers reports a click and calls the callback (true for confirm, false for close or
 * background), then dismisses. A back press only reports a click and then defers to the base
 * class.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashDoubleRewardBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.TrackReporter

class NewUserCashDoubleRewardDialog(
    context: Context,
    private val money: String,
    private val listener: (get: Boolean) -> Unit
) :
    BasePopupWindow(context) {

    private val eventId: String = StringDecoder.decode("", "")
    private val eventSource: String = StringDecoder.decode("", "")

    /**
     * Assigned only in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogNewUserCashDoubleRewardBinding

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_double_reward))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
        // These lines read binding, so onViewCreated must already have run during setContentView
        // above; otherwise the lateinit access throws.
        binding.ivBtnClose.setOnClickListener { v -> onCloseClick(v) }
        binding.tvBtnConfirm.setOnClickListener { v -> onConfirmClick(v) }
        binding.lavBackground.setOnClickListener { v -> onBackgroundClick(v) }
    }

    override fun onBackPressed(): Boolean {
        TrackReporter.trackClick(
            eventId,
            traceViewId = StringDecoder.decode("", ""),
            eventSource = eventSource
        )
        // The base class decides whether the back press dismisses the popup; the listener is not
        // told either way.
        return super.onBackPressed()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashDoubleRewardBinding.bind(contentView)
        binding.tvMoney.setText(money)
        binding.tvBtnConfirm.setText(StringDecoder.decode("", ""))
    }

    override fun onBeforeShow(): Boolean {
        TrackReporter.trackPopup(
            eventId,
            eventSource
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
    private fun onCloseClick(
        v: View
    ) {
        TrackReporter.trackClick(
            eventId,
            traceViewId = StringDecoder.decode("", ""),
            eventSource = eventSource
        )
        listener(false)
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onConfirmClick(
        v: View
    ) {
        TrackReporter.trackClick(
            eventId,
            traceViewId = binding.tvBtnConfirm.text.toString(),
            eventSource = eventSource
        )
        // The callback runs before dismiss, so the caller reacts while the popup is still
        // attached.
        listener(true)
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onBackgroundClick(
        v: View
    ) {
        TrackReporter.trackClick(
            eventId,
            traceViewId = StringDecoder.decode("", ""),
            eventSource = eventSource
        )
        listener(false)
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
