/*
 * A popup that shows subscription rule text and keeps its agree button disabled during a
 * three-second countdown. show or showInFragment sets agreement and calls showPopupWindow.
 * onBeforeShow then runs refreshRuleText, which disables the button, starts the timer, resets the
 * button background and fills the rule text. The timer relabels the button and, when it finishes,
 * restyles it and makes it clickable. dismiss cancels and clears the shared countDownTimer.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSimpleSubscribeRuleBinding
import com.quaronia.finevideo.mvp.model.bean.AgreementDto
import com.noober.background.drawable.DrawableCreator
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.TrackReporter

/**
 * 简单的提示弹窗
 */
class SimpleSubscribeRuleDialog : BasePopupWindow {

    lateinit var binding: DialogSimpleSubscribeRuleBinding
    /**
     * refreshRuleText reads this, so it must be set before the popup is shown; when it is null,
     * fallback rule text is used.
     */
    var agreement: AgreementDto? = null
    /**
     * Holds the running countdown so dismiss can cancel it.
     */
    var countDownTimer: CountDownTimer? = null

    constructor(context: Context) : super(context)

    constructor(fragment: Fragment) : super(fragment)

    init {
        contentView = createPopupById(R.layout.dialog_simple_subscribe_rule)
        setPopupFadeEnable(true)
    }

    public override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSimpleSubscribeRuleBinding.bind(contentView)
        startCountDown()
        binding.ivBtnClose.setOnClickListener {
            // The agree button's clickable flag tells whether the countdown has finished, because
            // onFinish sets it to true after refreshRuleText clears it.
            if (binding.tvBtnAgree.isClickable) {
                TrackReporter.track(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    null
                )
            } else {
                TrackReporter.track(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    null
                )
            }
            dismiss()
        }
        // Android's setOnClickListener also marks the view clickable, which is why refreshRuleText
        // clears the flag again before the popup shows.
        binding.tvBtnAgree.setOnClickListener {
            TrackReporter.track(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                null
            )
            dismiss()
        }
    }

    fun startCountDown() {
        countDownTimer = object : CountDownTimer(3 * 1000, 1 * 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Picks one of three labels by the time left, e.g. 2500 ms gives the first, 1500
                // ms the second and 500 ms the third.
                binding.tvBtnAgree.text = if (millisUntilFinished >= 2000) {
                    StringDecoder.decode("", "")
                } else if (millisUntilFinished >= 1000) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                }
            }

            // Reports an event, swaps in the enabled background and label, then makes the button
            // clickable so its listener can fire.
            override fun onFinish() {
                TrackReporter.trackEvent(
                    StringDecoder.decode("", ""),
                    ""
                )
                binding.tvBtnAgree.background =
                    DrawableCreator.Builder().setGradientColor(
                        Color.parseColor(StringDecoder.decode("", "")),
                        Color.parseColor(StringDecoder.decode("", ""))
                    )
                        .setGradientAngle(45).setCornersRadius(1000f)
                        .build()
                binding.tvBtnAgree.text = StringDecoder.decode("", "")
                binding.tvBtnAgree.isClickable = true
            }
        }.also { it.start() }
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.instance().load(AnimationRes.SHOW).build()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.instance().load(AnimationRes.DISMISS).build()
    }


    /**
     * Cancelling here stops later onTick or onFinish calls from changing the button after the
     * popup closes, and nulling the field leaves nothing to cancel again.
     */
    override fun dismiss() {
        super.dismiss()
        countDownTimer?.also {
            it.cancel()
        }
        countDownTimer = null
    }


    /**
     * Runs before each showing, so the rule text and the disabled countdown state are rebuilt
     * every time the popup is shown.
     */
    override fun onBeforeShow(): Boolean {
        refreshRuleText()
        TrackReporter.trackEvent(
            StringDecoder.decode("", ""),
            ""
        )
        return super.onBeforeShow()
    }

    /**
     * A non-null agreement gives four lines, with firstPurchaseStr appended to the first and
     * signRenewStr to the last; a null agreement gives a leading newline and two fixed lines.
     */
    fun refreshRuleText() {
        binding.tvBtnAgree.isClickable = false
        startCountDown()
        binding.tvBtnAgree.background = DrawableCreator.Builder().setGradientColor(
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", ""))
        ).setCornersRadius(1000f)
            .setGradientAngle(45).build()
        binding.tvRule.text = agreement?.let {
            StringDecoder.decode("", "") + it.firstPurchaseStr + "\n" +
                    StringDecoder.decode("", "") + "\n" +
                    StringDecoder.decode("", "") + "\n" +
                    StringDecoder.decode("", "") + it.signRenewStr
        } ?: ("\n" + StringDecoder.decode("", "") + "\n" +
                StringDecoder.decode("", ""))
    }

    companion object {

        /**
         * agreement is assigned before showPopupWindow so that refreshRuleText, called from
         * onBeforeShow, can read it.
         */
        fun show(context: Context, dto: AgreementDto?) {
            val dialog = SimpleSubscribeRuleDialog(context)
            dialog.agreement = dto
            dialog.showPopupWindow()
        }

        fun showInFragment(fragment: Fragment, dto: AgreementDto?) {
            val dialog = SimpleSubscribeRuleDialog(fragment)
            dialog.agreement = dto
            dialog.showPopupWindow()
        }
    }
}
