/*
 * Shows a popup announcing a multiplied wheel reward. The constructor inflates the layout, and
 * onViewCreated binds it. The constructor then wires the confirm button. Each time the popup is
 * shown, onBeforeShow plays the background animation and fills the total and congratulation texts
 * from the reward. Confirming runs the caller's callback, reports a click event with the given
 * source, then dismisses.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.ui

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAdFocusedUserWheelMultiRewardBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.RadioButtonUtils
import unnamed.StringDecoder as StringResources
import unnamed.TrackReporter

/**
 * @Description: 大转盘-多次奖励弹出窗
 */
class AdFocusedUserWheelMultiRewardDialog(
    context: Context,
    private val reward: AdFocusedUserWheelReward, // 奖励信息
    private val confirmListener: () -> Unit, // 确定事件
    source: String, // 埋点来源
) : BasePopupWindow(context) {
    private val trackTag = StringResources.decode("", "")

    private lateinit var binding: DialogAdFocusedUserWheelMultiRewardBinding

    /**
     * The binding is read here right after setContentView, so onViewCreated must already have
     * bound it by then, or the lateinit access throws.
     */
    init {
        setContentView(createPopupById(R.layout.dialog_ad_focused_user_wheel_multi_reward))
        // Outside taps don't close the popup, so the confirm button path is what dismisses it.
        setOutSideDismiss(false)
        setPopupFadeEnable(true)
        binding.ivBtnConfirm.setOnClickListener {
            confirmListener()
            TrackReporter.trackClick(
                trackTag,
                StringResources.decode("", ""),
                source
            )
            dismiss()
        }
    }

    private fun updateCongratulationText() {
        val sourceText = reward.multiple.toString()
        val fullText = StringResources.decode("", "") + sourceText + ""
        val color = Color.parseColor(StringResources.decode("", ""))
        val ss = SpannableString(fullText)
        // Both spans start at the first occurrence of the multiple's digits and cover one
        // character; for a multiple of 12 only the "1" is enlarged and colored.
        ss.setSpan(AbsoluteSizeSpan(32, true), fullText.indexOf(sourceText), fullText.indexOf(sourceText) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(color), fullText.indexOf(sourceText), fullText.indexOf(sourceText) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvCongratulation.text = ss
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogAdFocusedUserWheelMultiRewardBinding.bind(contentView)
    }

    /**
     * The texts are rebuilt on every show, and the return value of super decides whether showing
     * proceeds.
     */
    override fun onBeforeShow(): Boolean {
        binding.lavBackground.playAnimation()
        // The total is awardNum times multiple; for example, 5 and 3 give 15.
        binding.tvMultiCardRewardTimes.text = String.format(StringResources.decode("", ""), reward.awardNum * reward.multiple)
        RadioButtonUtils.applyFont(getContext(), binding.tvMultiCardRewardTimes, false, StringResources.decode("", ""))
        updateCongratulationText()
        return super.onBeforeShow()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.DEFAULT).buildShow()
    }
}
