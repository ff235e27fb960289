/*
 * Shows a popup that cannot be cancelled and awards cash, with analytics event id and parameter
 * chosen from rewardType during construction. The constructor sets the content view, which binds
 * the views in onViewCreated, and then wires the close and double-receive buttons. onBeforeShow
 * reports the show event, starts the animations, rolls money into the ticker and reveals the close
 * button after a delay. Both buttons report a click with the same id and parameter, then pass the
 * user's choice to listener.
 */
package com.quaronia.finevideo.module.newuser

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.Animation
import androidx.core.view.isVisible
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogCommonCashRewardBinding
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.robinhood.ticker.TickerView
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.ClickGuard
import unnamed.MainHandler as MainThreadExecutor
import unnamed.StringDecoder
import com.robinhood.ticker.TickerUtils
import unnamed.TrackReporter

class CommonCashRewardDialog(
    context: Context,
    val rewardType: NewUserCashRewardType,
    private val money: String,
    private val listener: (isDoubleReceive: Boolean) -> Unit
) : BasePopupWindow(context) {

    private lateinit var binding: DialogCommonCashRewardBinding
    /**
     * This class only cancels it, on either button click and on dismiss; it is public and may stay
     * null, which the safe calls allow.
     */
    var animator: ValueAnimator? = null

    private var eventId: String = StringDecoder.decode(
        "", ""
    )
    private var eventParam: String = ""

    init {
        // The event id only differs between new users and every other source
        eventId = if (rewardType == NewUserCashRewardType.NEW_USER) {
            StringDecoder.decode(
                "", ""
            )
        } else {
            StringDecoder.decode(
                "", ""
            )
        }

        // Types with no branch here keep the initial eventParam.
        when (rewardType) {
            NewUserCashRewardType.NEW_USER -> {
                eventParam = StringDecoder.decode("", "")
            }

            // These two types share one parameter.
            NewUserCashRewardType.RECEIVE_REDPACKET_WITHDRAW,
            NewUserCashRewardType.HUNDRED_CASH -> {
                eventParam = StringDecoder.decode("", "")
            }

            NewUserCashRewardType.WALLPAPER_FLOAT_BALL -> {
                eventParam = StringDecoder.decode("", "")
            }

            NewUserCashRewardType.PUSH_DIALOG -> {
                eventParam = StringDecoder.decode("", "")
            }

            NewUserCashRewardType.PINNED_NOTIFICATION -> {
                eventParam = StringDecoder.decode("", "")
            }

            NewUserCashRewardType.MSG_PUSH_NOTIFICATION -> {
                eventParam = StringDecoder.decode("", "")
            }

            else -> {}
        }

        // binding is lateinit and assigned in onViewCreated, so the listeners below can only be
        // attached after the content view is created here.
        setContentView(createPopupById(R.layout.dialog_common_cash_reward))
        // Tapping outside and pressing back do not close the popup; the close button does.
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(true)
        binding.ivBtnClose.setOnClickListener {
            // Taps flagged by ClickGuard are dropped before any tracking or callback runs.
            if (ClickGuard.isRapidClick()) return@setOnClickListener
            animator?.cancel()
            TrackReporter.trackDialogClick(
                eventId, StringDecoder.decode("", ""), eventParam
            )
            // Reports the plain receive choice, then dismisses.
            listener.invoke(false)
            dismissDialog()
        }

        binding.ivBtnDoubleReceive.setOnClickListener {
            if (ClickGuard.isRapidClick()) return@setOnClickListener
            animator?.cancel()
            TrackReporter.trackDialogClick(
                eventId, StringDecoder.decode("", ""), eventParam
            )
            // Unlike close, this path does not dismiss the popup itself.
            listener.invoke(true)
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogCommonCashRewardBinding.bind(contentView)
        // The numeric character list lets the ticker roll each digit when onBeforeShow calls
        // setText.
        binding.tvMoney.setCharacterLists(TickerUtils.provideNumberList())

    }

    override fun onBeforeShow(): Boolean {

        TrackReporter.trackDialogShow(
            eventId, eventParam
        )
        binding.lavBackground.playAnimation()
        // The close button appears 3 s after each show.
        scheduleCloseButton()

        binding.clMain.setBackgroundResource(R.mipmap.bg_new_user_cash_main_updated)

        // The amount starts rolling 500 ms after it is set and scrolls upward for 1500 ms. It
        // settles at about 2000 ms, before the close button appears at 3000 ms.
        binding.tvMoney.apply {
            this.setAnimationDuration(1500)
            this.setAnimationDelay(500)
            this.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
            this.setText(money)
        }
        binding.lavGuide.isVisible = true
        binding.lavGuide.playAnimation()

        return super.onBeforeShow()
    }



    private fun showCloseButton() {
        binding.ivBtnClose.isVisible = true
    }

    fun scheduleCloseButton() {
        // 3 * 1000L gives 3000 ms, and showCloseButton then runs through the main-thread handler.
        MainThreadExecutor.postDelayed({ this.showCloseButton() }, 3 * 1000L)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops animator if it is still running when the popup closes.
        animator?.cancel()
    }

    fun getMoney(): String {
        return money
    }

    fun dismissDialog() {
        dismiss()
    }

    override fun onCreateShowAnimation(): Animation {
        // The entrance animation is built from the default animation config.
        return AnimationLoader.create().withConfig(AnimationRes.DEFAULT_CONFIG).buildShowAnimation()

    }
}
