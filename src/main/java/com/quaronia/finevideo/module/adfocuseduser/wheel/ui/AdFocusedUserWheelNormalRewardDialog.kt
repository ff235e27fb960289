/*
 * Shows a popup with the result of a wheel draw that granted a count card, and passes clicks on
 * its three buttons to a caller-supplied ButtonListener after reporting each one through
 * TrackReporter. The init block inflates the layout, and the binding is assigned in onViewCreated.
 * The click listeners set up next read that lateinit binding, so it must already be assigned by
 * then. Before each show, onBeforeShow builds the texts, decides whether the one-more-time button
 * and the remaining-times tag appear, and starts the button pulse. onBeforeDismiss cancels the
 * pulse.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAdFocusedUserWheelNormalRewardBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelRewardType
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.RadioButtonUtils
import unnamed.StringDecoder as StringResources
import unnamed.TrackReporter

/**
 * 抽奖结果弹框
 * 普通奖励（次数卡）
 */
class AdFocusedUserWheelNormalRewardDialog(
    context: Context,
    reward: AdFocusedUserWheelReward,
    remainTimesToEarnVip: Int = -1,
    alreadyDrawTimes: Int = -1,
    btnListener: ButtonListener,
    source: String
) : BasePopupWindow(context) {

    private val trackPage = StringResources.decode("", "")

    private val source: String

    private val btnListener: ButtonListener

    lateinit var binding: DialogAdFocusedUserWheelNormalRewardBinding

    /**
     * Stays null until startButtonPulseAnimation runs, so when remainNum is zero or less the
     * safe-call cancel in onBeforeDismiss does nothing.
     */
    private var animatorSet: AnimatorSet? = null

    val reward: AdFocusedUserWheelReward

    /**
     * The default -1, like any value of zero or less, hides the remaining-times tag in
     * onBeforeShow.
     */
    val remainTimesToEarnVip: Int

    /**
     * Used only as the last argument of each button-click report.
     */
    val alreadyDrawTimes: Int

    init {
        this.reward = reward
        this.remainTimesToEarnVip = remainTimesToEarnVip
        this.alreadyDrawTimes = alreadyDrawTimes
        this.btnListener = btnListener
        this.source = source
        setContentView(createPopupById(R.layout.dialog_ad_focused_user_wheel_normal_reward))
        // Taps outside the popup do not close it, so the close button is the usual way out.
        setOutSideDismiss(false)
        setPopupFadeEnable(true)
        // The listener is told before dismiss, so it runs while the popup is still showing.
        binding.ivBtnClose.setOnClickListener {
            TrackReporter.trackButtonClick(trackPage, StringResources.decode("", ""), this.source, this.alreadyDrawTimes)
            this.btnListener.onClose()
            dismiss()
        }
        // Neither this handler nor the next calls dismiss, so the popup stays open after these
        // clicks.
        binding.ivBtnMultiTimes.setOnClickListener {
            TrackReporter.trackButtonClick(trackPage, StringResources.decode("", ""), this.source, this.alreadyDrawTimes)
            this.btnListener.onMultiTimes()
        }
        binding.ivBtnOneMoreTime.setOnClickListener {
            TrackReporter.trackButtonClick(trackPage, StringResources.decode("", ""), this.source, this.alreadyDrawTimes)
            this.btnListener.onOneMoreTime()
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        this.binding = DialogAdFocusedUserWheelNormalRewardBinding.bind(view)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.DIALOG_CONFIG).toShowAnimation()
    }

    /**
     * 开始按钮脉冲动画
     */
    private fun startButtonPulseAnimation() {
        // Each animator runs on the one-more-time button from 1.05 to 1 and back, with 300 ms per
        // direction, repeating forever.
        val firstAnimator = ObjectAnimator.ofFloat(binding.ivBtnOneMoreTime, StringResources.decode("", ""), 1.05f, 1f)
        firstAnimator.repeatCount = ObjectAnimator.INFINITE
        firstAnimator.repeatMode = ObjectAnimator.REVERSE
        firstAnimator.duration = 300

        val secondAnimator = ObjectAnimator.ofFloat(binding.ivBtnOneMoreTime, StringResources.decode("", ""), 1.05f, 1f)
        secondAnimator.repeatCount = ObjectAnimator.INFINITE
        secondAnimator.repeatMode = ObjectAnimator.REVERSE
        secondAnimator.duration = 300

        // Both animators start together, so their reversals stay in step until the set is
        // cancelled.
        animatorSet = AnimatorSet().apply {
            playTogether(firstAnimator, secondAnimator)
        }
        animatorSet?.start()
    }

    /**
     * 拼接祝贺文案，并通过SpannableStringBuilder改变中间一段的字体颜色
     */
    private fun setCongratulationText() {
        val str1 = StringResources.decode("", "")
        val str2 = StringResources.decode("", "")
        val str3 = StringResources.decode("", "")
        val builder: SpannableStringBuilder = SpannableStringBuilder()
        builder.append(str1)
        builder.append(str2)
        builder.append(str3)
        // The span covers only str2. For example, with lengths 3, 4 and 2 it colors characters 3
        // to 6. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor(StringResources.decode("", ""))),
            str1.length,
            str1.length + str2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvCongratulation.text = builder
    }

    private fun updateRewardTimesText() {
        // Unknown reward types fall back to 1, the same as the single-time card.
        val remainNum = when (reward.type) {
            AdFocusedUserWheelRewardType.THREE_TIMES_CARD.type -> 3
            AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type -> 2
            AdFocusedUserWheelRewardType.SINGLE_TIME_CARD.type -> 1
            else -> 1
        }
        // The decoded format string receives the card count as its only argument.
        binding.tvRewardTimes.text = String.format(StringResources.decode("", ""), remainNum)
        RadioButtonUtils.applyFont(
            getContext(),
            binding.tvRewardTimes,
            false,
            StringResources.decode("", "")
        )
    }

    override fun onBeforeShow(): Boolean {
        binding.lavBackground.playAnimation()
        setCongratulationText()
        // With no remaining draws, the button and the tag are both hidden and no pulse starts.
        if (reward.remainNum <= 0) {
            binding.ivBtnOneMoreTime.visibility = View.GONE
            binding.tvRemainTimesTag.visibility = View.GONE
        } else {
            binding.ivBtnOneMoreTime.visibility = View.VISIBLE
            startButtonPulseAnimation()
            with(binding.tvRemainTimesTag) {
                // The tag appears only for a positive count, e.g. 2 is formatted into the decoded
                // string.
                if (remainTimesToEarnVip <= 0) {
                    visibility = View.GONE
                } else {
                    text = String.format(StringResources.decode("", ""), remainTimesToEarnVip)
                    visibility = View.VISIBLE
                }
            }
        }
        updateRewardTimesText()
        TrackReporter.trackDialogShow(trackPage, this.source)
        // Returns the base result, so the base class still decides whether showing goes ahead.
        return super.onBeforeShow()
    }

    override fun onBeforeDismiss(): Boolean {
        // The animators repeat forever, so without this cancel they would keep running after the
        // popup closes.
        animatorSet?.cancel()
        return super.onBeforeDismiss()
    }

    /**
     * 抽奖按钮回调
     */
    interface ButtonListener {

        /**
         * 关闭按钮点击
         */
        fun onClose()

        /**
         * 多倍按钮点击
         */
        fun onMultiTimes()

        /**
         * 再抽一次
         */
        fun onOneMoreTime()
    }
}
