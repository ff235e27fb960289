/*
 * Popup that shows a cash amount and reports the user's choice to listener. The confirm button
 * reports true, and the close button or animated background reports false, each after a
 * TrackReporter click and before dismissing. onViewCreated binds the layout and fills the amount.
 * For types other than NEW_USER, it also fills tips and a remaining-task count from
 * NewUserCashActivityMgr's config.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogCommonCashDoubleRewardBinding
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.TrackReporter

/**
 * listener receives true only from the confirm button, and a back press dismisses without calling
 * it.
 */
class CommonCashDoubleRewardDialog(
    context: Context,
    private val rewardType: NewUserCashRewardType,
    private val money: String,
    private val listener: (confirm: Boolean) -> Unit,
) : BasePopupWindow(context) {
    /**
     * Assigned in onViewCreated, while the listeners in init and onBeforeShow both touch it, so it
     * must be bound first or lateinit access throws.
     */
    private lateinit var binding: DialogCommonCashDoubleRewardBinding

    private var trackLabel = StringDecoder.decode("", "")
    private var trackExtra = ""

    init {
        // Both tracking values depend only on whether rewardType is NEW_USER, and they stay fixed
        // afterwards.
        trackLabel = if (rewardType == NewUserCashRewardType.NEW_USER) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        trackExtra = if (rewardType == NewUserCashRewardType.NEW_USER) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }

        setContentView(createPopupById(R.layout.dialog_common_cash_double_reward))
        // Outside taps and the back key also close the popup, but neither invokes listener.
        setOutSideDismiss(true)
        setBackPressEnable(true)
        setPopupFadeEnable(true)
        binding.ivBtnClose.setOnClickListener {
            TrackReporter.trackClick(trackLabel, StringDecoder.decode("", ""), trackExtra)
            listener.invoke(false)
            dismissSelf()
        }
        binding.tvBtnConfirm.setOnClickListener {
            TrackReporter.trackClick(trackLabel, binding.tvBtnConfirm.text.toString(), trackExtra)
            listener.invoke(true)
            dismissSelf()
        }
        binding.lavBackground.setOnClickListener {
            TrackReporter.trackClick(trackLabel, StringDecoder.decode("", ""), trackExtra)
            listener.invoke(false)
            dismissSelf()
        }
    }

    override fun onBackPressed(): Boolean {
        TrackReporter.trackClick(trackLabel, StringDecoder.decode("", ""), trackExtra)
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = DialogCommonCashDoubleRewardBinding.bind(view)
        binding.tvMoney.text = money
        // 新用户提现时，没有tips显示
        if (rewardType != NewUserCashRewardType.NEW_USER) {
            // Without a config, the tips, the button text and the remaining count all stay as in
            // the layout.
            val config = NewUserCashActivityMgr.getConfig() ?: return
            // 老用户提现，展示剩余做同款制作（xx）的文案
            binding.tvTips.text = StringDecoder.decode("", "")
            // For example, target 5 and completed 3 give 2, which is shown in the remaining tips.
            // Target 5 and completed 5 give 0, so the method returns early and the confirm text
            // stays from the layout.
            val remainNum = config.taskTargetNum - config.userCompleteTaskNum
            if (remainNum <= 0) {
                return
            }
            binding.tvBtnConfirm.text = StringDecoder.decode("", "")
            binding.tvRemainTemplateMakeTips.visibility = View.VISIBLE
            binding.tvRemainTemplateMakeTips.text =
                StringDecoder.decode("", "") + remainNum + StringDecoder.decode("", "")
        } else {
            binding.tvBtnConfirm.text = StringDecoder.decode("", "")
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.getInstance().loadAnimation(AnimationRes.POPUP_SHOW).build()
    }

    override fun onBeforeShow(): Boolean {
        // Reported with the same label and extra as the clicks, and the background animation
        // restarts on each show.
        TrackReporter.trackDismiss(trackLabel, trackExtra)
        binding.lavBackground.playAnimation()
        return super.onBeforeShow()
    }

    fun getRewardType() = rewardType

    fun dismissSelf() {
        dismiss()
    }
}
