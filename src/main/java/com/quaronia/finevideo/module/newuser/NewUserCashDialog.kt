/*
 * A non-dismissable popup over MainActivity that pays a new-user cash reward after a rewarded ad
 * and then offers a second ad for a doubled amount. Showing it starts the loading bar and loads
 * the main ad. When that ad fails or closes, receiveReward asks NewUserCashActivityMgr for the
 * amount and reveals it in a ticker. The double button loads a separate ad whose close calls
 * receiveDoubleReward, which hands over to NewUserCashDoubleRewardDialog. The rewardClaimed flag
 * blocks the doubled request once dismissAll has run, and onDismiss cancels animators and destroys
 * the main ad.
 */
package com.quaronia.finevideo.module.newuser

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.ui.activity.MainActivity
import com.robinhood.ticker.TickerView
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import unnamed.AdLoadConfig
import unnamed.ClickGuard
import unnamed.MainHandler
import unnamed.StringDecoder
import com.robinhood.ticker.TickerUtils
import unnamed.ToastUtils2 as ToastUtils
import unnamed.TrackReporter

/**
 * 新用户现金奖励弹窗
 */
class NewUserCashDialog(private val activity: MainActivity) : BasePopupWindow(activity) {
    /**
     * Bound in onViewCreated; every method that touches views relies on that having happened
     * first.
     */
    private lateinit var binding: DialogNewUserCashBinding
    private val analyticsPage = StringDecoder.decode("", "")
    private val analyticsEvent = StringDecoder.decode("", "")
    private var progressAnimator: ValueAnimator? = null
    private var cancelableAnimator: ValueAnimator? = null
    /**
     * Set only through setRewardClaimed or dismissAll; once true, receiveDoubleReward returns
     * without requesting anything.
     */
    private var rewardClaimed = false
    private var doubleRewardDialog: NewUserCashDoubleRewardDialog? = null

    /**
     * 主广告，加载失败或关闭后发放奖励
     */
    val mainAdHelper by lazy {
        NiceAdHelper(activity, AdProductIdConst.newUserDrawVideoAdId)
    }
    /**
     * A separate instance with the same ad id, so its failure and close callbacks do not replace
     * the main ad's callbacks that pay the base reward.
     */
    val doubleRewardAdHelper by lazy {
        NiceAdHelper(activity, AdProductIdConst.newUserDrawVideoAdId)
    }

    /**
     * Outside taps and the back key cannot close the popup, so it closes only through the close
     * button, a failed reward request or a dismiss call.
     */
    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        setPopupFadeEnable(false)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = DialogNewUserCashBinding.bind(view)
        binding.tvMoney.setCharacterLists(TickerUtils.provideNumberList())
        binding.ivBtnClose.setOnClickListener {
            if (ClickGuard.isRapidClick()) {
                return@setOnClickListener
            }
            cancelableAnimator?.cancel()
            TrackReporter.reportClick(analyticsPage, StringDecoder.decode("", ""), analyticsEvent)
            dismiss()
        }
        binding.ivBtnDoubleReceive.setOnClickListener {
            if (ClickGuard.isRapidClick()) {
                return@setOnClickListener
            }
            cancelableAnimator?.cancel()
            TrackReporter.reportClick(analyticsPage, StringDecoder.decode("", ""), analyticsEvent)
            // A failed double-reward ad only shows a toast and leaves the popup open for another
            // try; closing the ad leads to the doubled request.
            doubleRewardAdHelper.also { adHelper ->
                adHelper.loadAd(true)
                adHelper.setFailedCallback {
                    ToastUtils.show(StringDecoder.decode("", ""), activity)
                }
                adHelper.setCloseListener {
                    receiveDoubleReward()
                }
            }
        }
    }

    fun showLoading(show: Boolean) {
        if (show) {
            binding.clLoading.visibility = View.VISIBLE
            startProgressAnimation()
        } else {
            binding.clLoading.visibility = View.GONE
        }
    }

    private fun startProgressAnimation() {
        progressAnimator?.cancel()
        // Starts at 1000 rather than 0, so the bar opens partly filled; for example, with a max of
        // 10000 it begins one tenth full and eases to full over 5 seconds.
        val animator = ValueAnimator.ofInt(1000, binding.pbProgress.max).apply {
            duration = 5000L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                binding.pbProgress.progress = animator.animatedValue as Int
            }
        }
        progressAnimator = animator
        animator.start()
    }

    /**
     * Returns early when the bar is already full; otherwise it stops the animation and fills the
     * bar at once.
     */
    fun resetProgress() {
        if (binding.pbProgress.progress == binding.pbProgress.max) {
            return
        }
        progressAnimator?.cancel()
        binding.pbProgress.progress = binding.pbProgress.max
    }

    private fun initAllAd() {
        // Two load configs are passed in order; the first carries 2500 ms and the second -1.
        mainAdHelper.also { adHelper ->
            adHelper.setLoadConfigs(
                AdLoadConfig(
                    true,
                    adHelper.javaClass.simpleName + StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    2500L
                ),
                AdLoadConfig(
                    true,
                    NiceAdHelper::class.java.simpleName + StringDecoder.decode("", ""),
                    "",
                    -1L
                )
            )
            adHelper.loadAd(true)
            // 广告失败或关闭后都发放奖励
            adHelper.setFailedCallback {
                receiveReward()
            }
            adHelper.setCloseListener {
                receiveReward()
            }
            // 广告加载完成后进度条直接走满
            adHelper.setLoadedCallback {
                // Once the ad has loaded, the fake progress is no longer needed, so the bar jumps
                // to full.
                resetProgress()
            }
            adHelper.setShownCallback {}
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        mainAdHelper.destroy()
        // Cancelling here stops update listeners from writing to the bar after the popup has
        // closed.
        progressAnimator?.cancel()
        cancelableAnimator?.cancel()
    }

    private fun receiveReward() {
        activity.lifecycleScope.launch {
            // Suspends in the activity's lifecycleScope; a null amount means the request failed,
            // so a toast is shown and the popup closes instead of showing a reward.
            val money = NewUserCashActivityMgr.requestReward(NewUserCashRewardType.NEW_USER)
            if (money == null) {
                ToastUtils.show(StringDecoder.decode("", ""), activity)
                dismiss()
            } else {
                showLoading(false)
                showReward(money)
            }
        }
    }

    private fun receiveDoubleReward() {
        if (rewardClaimed) {
            return
        }
        activity.lifecycleScope.launch {
            // The true argument asks for the doubled amount of the same NEW_USER reward type.
            val money = NewUserCashActivityMgr.requestReward(NewUserCashRewardType.NEW_USER, true)
            if (money == null) {
                ToastUtils.show(StringDecoder.decode("", ""), activity)
                dismiss()
            } else {
                // Hides this popup's content so the double-reward dialog is shown alone; that
                // dialog's callback later dismisses this popup too.
                binding.flContainer.visibility = View.GONE
                doubleRewardDialog = NewUserCashDoubleRewardDialog(activity, money) {
                    dismiss()
                }
                doubleRewardDialog?.showPopupWindow()
            }
        }
    }

    override fun onBeforeShow(): Boolean {
        // Reports the show, starts the loading bar, and begins loading ads before the base class
        // decides whether to show.
        TrackReporter.reportShow(analyticsPage, analyticsEvent)
        showLoading(true)
        initAllAd()
        return super.onBeforeShow()
    }

    private fun showReward(money: String) {
        binding.clMain.visibility = View.VISIBLE
        binding.lavBackground.playAnimation()
        scheduleCloseButton()
        binding.tvMoney.apply {
            // The digits start scrolling after 500 ms and take 1500 ms, so the amount settles
            // about 2 seconds after setText.
            setAnimationDuration(1500L)
            setAnimationDelay(500L)
            setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
            setText(money)
        }
        binding.lavGuide.visibility = View.VISIBLE
        binding.lavGuide.playAnimation()
    }

    private fun scheduleCloseButton() {
        // The close button appears 3 seconds after the reward is revealed, so the guide animation
        // gets time before the user can leave.
        MainHandler.postDelayed({
            binding.ivBtnClose.visibility = View.VISIBLE
        }, 3000L)
    }

    fun isRewardClaimed(): Boolean = rewardClaimed

    fun setRewardClaimed(claimed: Boolean) {
        rewardClaimed = claimed
    }

    /** 关闭双倍奖励弹窗及本弹窗，之后不再领取双倍奖励 */
    fun dismissAll() {
        // The flag is set first, so a double-reward ad that closes afterwards cannot start another
        // doubled request.
        rewardClaimed = true
        doubleRewardDialog?.dismiss()
        dismiss()
    }
}
